/*
 * Lists the three reporting-channel modes that UtTrackingInitializer.mapMode turns into UT upload
 * routes.
 */
package cn.alletia.nga.inner;

/**
 * 上报通道模式，由宿主声明。
 */
public enum ChannelMode {
    INNER_ONLY,
    INNER_AND_OUTER,
    OUTER_ONLY
}
