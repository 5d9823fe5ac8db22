/*
 * Small view and screen helpers that read the current display metrics, given in pixels.
 */
package com.ss.lib_ads.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class UIUtils {

    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup (detached, or at the root), is left
        // untouched and nothing is thrown.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
