package com.ss.lib_ads;

/**
 * Interaction ad events; unlike IBannerCallBack, show, click and close carry no provider name or
 * price.
 */
public interface IInteractionCallBack {

    /**
     * 加载错误
     *
     * @param error 错误信息
     */
    void onAdLoadError(String error);

    /**
     * 加载成功
     */
    void onAdLoad();

    /**
     * 渲染失败
     *
     * @param error 错误信息
     */
    void onAdRenderFail(String error);

    /**
     * 展示
     */
    void OnShow();

    /**
     * 点击
     */
    void OnClick();

    /**
     * 关闭
     */
    void OnClose();

    /**
     * 播放结束后回调该方法
     */
    void onComplete();

    /**
     * 跳过时回调该函数
     */
    void onSkipped();
}
