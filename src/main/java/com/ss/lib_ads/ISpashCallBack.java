package com.ss.lib_ads;

/**
 * SplashCActivity passes isOpen as true only while retries remain and a reload follows, and passes
 * 0.0 for every price.
 */
public interface ISpashCallBack {

    /**
     * 无广告回调
     */
    void onSplashNoAdError(boolean isOpen, String errorMessage);

    /**
     * 启动广告结束倒计时
     *
     * @param millisUntilFinished 倒计时间
     */
    void onSplashAdTick(long millisUntilFinished);

    /**
     * 加载成功
     */
    void onSplashAdLoaded();

    /**
     * 启动广告展示回调
     *
     * @param cpmPrice 广告cpm价格
     */
    void onSplashAdShow(double cpmPrice);

    /**
     * 启动广告关闭回调
     *
     * @param cpmPrice 广告cpm价格
     *
     */
    void onSplashAdDismiss(double cpmPrice);

    /**
     * 启动广告点击回调
     *
     * @param cpmPrice 广告cpm价格
     */
    void onSplashAdClick(double cpmPrice);

    /**
     * 开屏广告点击跳过
     */
    void onSplashAdSkip();

}
