/*
 * AdPlatformManager passes the error code as text, with its message, to OnShowFailed, and passes
 * empty strings with 0.0 to OnClose.
 */
package com.ss.lib_ads;

/**
 * Native template and feed ad events, each with a price like IBannerCallBack's.
 */
public interface INativeCallBack {

    void OnShow(String providerName, double price);

    void OnShowFailed(String cause, String error);

    void OnClose(String errorCode, String errMsg, double price);

    void OnClick(String providerName, double price);
}
