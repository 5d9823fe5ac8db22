/*
 * Every relay checks the callback first, so events that arrive before setCallBack, or after it is
 * set to null, are dropped without error.
 */
package com.ss.lib_ads;

/**
 * 闪屏回调管理: holds the ISpashCallBack that showSplash registers and forwards the splash events
 * of SplashCActivity to it.
 */
public final class SplashAdManager {

    private static SplashAdManager mInstance;

    private ISpashCallBack mCallBack;

    private SplashAdManager() {

    }

    /**
     * Created on the first call and reused after that; the constructor is private, so this is the
     * only way to get one.
     */
    public static SplashAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new SplashAdManager();
        }
        return mInstance;
    }

    /**
     * Replaces any earlier callback, so only the last one set receives events.
     */
    public void setCallBack(ISpashCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Both arguments are forwarded unchanged.
     */
    public void onSplashNoAdError(boolean isOpen, String errorMessage) {
        if (mCallBack != null) {
            mCallBack.onSplashNoAdError(isOpen, errorMessage);
        }
    }

    public void onSplashAdShow(double cpmPrice) {
        if (mCallBack != null) {
            mCallBack.onSplashAdShow(cpmPrice);
        }
    }

    public void onSplashAdClick(double cpmPrice) {
        if (mCallBack != null) {
            mCallBack.onSplashAdClick(cpmPrice);
        }
    }

    public void onSplashAdSkip() {
        if (mCallBack != null) {
            mCallBack.onSplashAdSkip();
        }
    }

    public void onSplashAdDismiss(double cpmPrice) {
        if (mCallBack != null) {
            mCallBack.onSplashAdDismiss(cpmPrice);
        }
    }
}
