/*
 * Sends trace messages through ADLog under the "TraceLog" tag.
 */
package com.ss.lib_ads.utils;

public final class TraceLog {

    public static void log(String msg) {
        ADLog.i("TraceLog", msg);
    }
}
