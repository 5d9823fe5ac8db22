/*
 * Plain data with public fields: a platform, its app id and key, and a list of slots, each holding
 * a type, id and extra.
 */
package com.ss.lib_ads.core;

import java.util.List;

/**
 * 广告配置: one platform's app and its ad slots.
 */
public class AdConfig {
    public String platform;
    public String appId;
    public String appKey;
    public List<AdInfo> ads;

    /**
     * 广告位
     */
    public static class AdInfo {
        public String type;
        public String id;
        public String extra;
    }
}
