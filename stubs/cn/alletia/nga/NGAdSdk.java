/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): plain ads that load, show, are
 * clicked and closed, so that the project's ad code runs. See the README.
 */
package cn.alletia.nga;

import android.content.Context;
import android.text.TextUtils;

public final class NGAdSdk {

    private static boolean sInit = false;
    private static final NGAdManager sAdManager = new NGAdManager();

    /**
     * Succeeds when appId and appKey are both non-empty. Channel, sub-channel and the privacy flag
     * are taken as the host hands them.
     */
    public static boolean init(Context context, String appId, String appKey, String channel, String subChannel, boolean usePrivacy) {
        sInit = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        return sInit;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static NGAdManager getAdManager() {
        return sAdManager;
    }
}
