/*
 * Logs under the "fire" tag and reaches the current Unity activity; runOnUiThread posts onto that
 * activity, so one must be current.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Utils {
    private static final String TAG = "fire";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void runOnUiThread(Runnable runnable) {
        getUnityActivity().runOnUiThread(runnable);
    }
}
