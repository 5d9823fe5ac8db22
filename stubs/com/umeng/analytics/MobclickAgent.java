/*
 * Stand-in for UMeng analytics (served, but it cannot run on the JVM; see the README): an event is
 * logged instead of sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "onEvent " + eventId);
    }
}
