/*
 * Callbacks a banner ad sends its host on show, failure, close, click and auto-refresh, mostly
 * with provider name and price.
 */
package com.ss.lib_ads;

public interface IBannerCallBack {

    void OnShow(String providerName, double price);

    void onAdRenderFail(String error);
    void OnShowFailed(String cause, String error);

    void OnClose(String errorCode, String errMsg, double price);

    void OnClick(String providerName, double price);

    void AutoRefreshed(String providerName, double price);

}
