package com.ss.lib_ads;

/**
 * 广告统计回调, kept by AdsManager for the host.
 */
public interface IAdStatisticsCallback {
}
