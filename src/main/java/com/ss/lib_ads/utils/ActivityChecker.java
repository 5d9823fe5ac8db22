/*
 * Guard for callers that need a live activity; it throws IllegalArgumentException instead of
 * returning a flag.
 */
package com.ss.lib_ads.utils;

import android.app.Activity;

public final class ActivityChecker {

    /**
     * Refuses a null or finishing activity.
     */
    public static void check(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            throw new IllegalArgumentException("activity is null or finishing");
        }
    }
}
