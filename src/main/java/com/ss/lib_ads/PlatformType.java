/*
 * One-platform enum; each constant keeps its name string, which AdPlatformManager reports in show
 * and click callbacks.
 */
package com.ss.lib_ads;

/**
 * 广告平台; value() is the platform name the config entries carry.
 */
public enum PlatformType {
    ALI("ali");

    private final String mValue;

    PlatformType(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }
}
