/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): hands out the ad loaders.
 */
package cn.alletia.nga;

import android.content.Context;

import cn.alletia.nga.ad.NGAdBase;

public final class NGAdManager {

    public NGAdBase createAdNative(Context context) {
        return new NGAdBase(context);
    }
}
