/*
 * Routes info, debug and error messages to android.util.Log behind one global switch. setLogEnable
 * flips that switch for every later call, and i(msg) falls back to the "lib_ads" tag.
 */
package com.ss.lib_ads.utils;

import android.util.Log;

/**
 * 广告日志
 */
public final class ADLog {

    private static final String TAG = "lib_ads";

    /**
     * Static and unsynchronized, so a change made on one thread is seen by other threads without
     * any ordering guarantee; it starts enabled.
     */
    private static boolean mLogEnable = true;

    public static void setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (mLogEnable) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mLogEnable) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mLogEnable) {
            Log.e(tag, msg);
        }
    }
}
