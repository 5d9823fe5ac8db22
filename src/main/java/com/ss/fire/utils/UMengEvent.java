/*
 * Each method sends one fixed event id, with no attributes, using the current Unity activity as
 * context.
 */
package com.ss.fire.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * 广告页面展示的友盟事件。
 */
public class UMengEvent {

    public static void InterVideoAdPageShow() {
        MobclickAgent.onEvent(Utils.getUnityActivity(), "inter_video_ad_page_show");
    }

    public static void InterAdPageShow() {
        MobclickAgent.onEvent(Utils.getUnityActivity(), "inter_ad_page_show");
    }

    public static void RewardAdPageShow() {
        MobclickAgent.onEvent(Utils.getUnityActivity(), "reward_ad_page_show");
    }
}
