/*
 * Logs each broadcast it receives under the "LockScreenReceiver" tag and takes no other action on
 * it.
 */
package com.ss.lib_ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.lib_ads.utils.ADLog;

/**
 * 锁屏广播
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ADLog.i("LockScreenReceiver", "action=" + intent.getAction());
    }
}
