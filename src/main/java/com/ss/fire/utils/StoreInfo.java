/*
 * Every read and write goes through the current Unity activity, so it must exist when these run.
 * user_agree is stored as a Boolean so that getBoolean reads it back.
 */
package com.ss.fire.utils;

/**
 * 本地保存的开关: 用户是否同意隐私政策, 广告是否开启 (默认开启)。
 */
public class StoreInfo {

    public static boolean isUserAgree() {
        return SPUtil.getBoolean(Utils.getUnityActivity(), "user_agree", false);
    }

    public static void userAgree() {
        SPUtil.put(Utils.getUnityActivity(), "user_agree", true);
    }

    public static boolean IsAdEnable() {
        return SPUtil.getBoolean(Utils.getUnityActivity(), "ad_enable", true);
    }
}
