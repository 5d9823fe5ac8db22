/*
 * Callbacks a rewarded video ad sends its host over its life: load result, errors, show, click,
 * close, completion, skip and the reward grant.
 */
package com.ss.lib_ads;

public interface IRewardVideoCallBack {

    /**
     * 加载成功
     */
    void onAdLoad();

    /**
     * 加载失败
     */
    void onAdLoadError(String message);

    /**
     * 加载错误
     */
    void onAdError(String message);

    /**
     * 展示
     */
    void onAdShown();

    /**
     * 点击
     */
    void onAdClicked();

    /**
     * 关闭
     */
    void onAdClosed();

    /**
     * 激励视频结束后，回调该方法
     */
    void onAdComplete();

    /**
     * 激励视频跳过时回调该函数
     */
    void onAdSkipped();

    /**
     * 激励视频奖励
     */
    void onAdReward();

}
