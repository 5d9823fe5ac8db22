/*
 * Holds compile-time constants for the ads library: its package name, release build type, an empty
 * flavor, the version name and integer code, and two boolean flags for debug and test ads, both
 * false.
 */
package com.ss.lib_ads;

/**
 * 类名称： AdsConstants
 * 类描述： 常量类
 */
public final class AdsConstants {
    /**
     * package name
     */
    public static final String PACKAGE_NAME = "com.ss.lib_ads";
    public static final boolean DEBUG = false;
    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * product flavor
     */
    public static final String FLAVOR = "";

    /**
     * 广告版本
     */
    public static final String VERSION_NAME = "2.0.01";
    public static final int VERSION_CODE = 2001;

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.ss.lib_ads";

    public static final boolean ENABLE_TEST_ADS = false;
}
