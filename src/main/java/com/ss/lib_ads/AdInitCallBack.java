/*
 * Receives the outcome of ad platform start-up; onFail carries a text reason.
 */
package com.ss.lib_ads;

/**
 * 广告平台初始化回调
 */
public interface AdInitCallBack {

    void onSuccess();

    void onFail(String msg);
}
