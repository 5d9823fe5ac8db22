/*
 * Sets up the UT analytics channel once per process. init first applies the compliance switches,
 * the upload route and outer domain, and the official leg's transport. It then gives AnalyticsCore
 * a provider backed by TrackingConfig, turns off automatic page tracking, sets the shared static
 * flag and registers a fallback plugin. The UT calls in each configuration step sit inside their
 * own catch, so an absent or older UT build only degrades that feature; a failure elsewhere in
 * init is logged and leaves the flag false. preInit does nothing, and the channel reports itself
 * as not required.
 */
package cn.alletia.nga.inner;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class UtTrackingInitializer implements ChannelInitializer {

    public static final String TAG = "UtTrackingInitializer";

    /** tnet 在场判定所用的锚类。 */
    public static final String SPDY_AGENT_CLASS = "org.android.spdy.SpdyAgent";

    /**
     * Static and volatile, so one flag is shared by all instances and seen across threads. It is
     * set only after setApplication and turnOffAutoPageTrack both return, and nothing here resets
     * it.
     */
    public static volatile boolean initialized = false;

    @Override
    public TrackingChannel getChannel() {
        return TrackingChannel.UT;
    }

    @Override
    public boolean isEnabled() {
        // Whether UT runs is decided by ChannelSwitch for the UT channel, not by this class.
        return ChannelSwitch.isChannelEnabled(getChannel());
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void preInit(Context context, TrackingConfig config) {}

    @Override
    public void init(Context appContext, final TrackingConfig config) {
        // Returns early only after a fully completed earlier call. A failed attempt leaves the
        // flag false, so init can run again.
        if (initialized) {
            return;
        }
        try {
            // If the context is not itself an Application, its application context is cast
            // instead; if that cast fails, the outer catch logs it and the flag stays false.
            Application application = (Application) (appContext instanceof Application ? appContext
                    : appContext.getApplicationContext());
            // 合规开关须先于 UT 采集器构造生效
            applyComplianceSwitches(config);
            configureUploadChannel(application, config);
            configureOuterTransport(config);
            TrackingLog.info(TAG, "UT init begin (collector construction: setAppApplicationInstance) preInitialized="
                    + PreInitState.isPreInitialized()
                    + " thread=" + Thread.currentThread().getName());
            // 把宿主配置交给 UT 入口，由其构造采集器
            AnalyticsCore.getInstance().setApplication(application, new UtAppProvider() {
                @Override public String getAppChannel() {
                    return config.getAppChannel();
                }

                @Override public RequestAuth getRequestAuth() {
                    // 有 appSecret 时加签，否则只带 appKey
                    String appKey = config.getAppKey();
                    String appSecret = config.getAppSecret();
                    if (!TextUtils.isEmpty(appSecret)) {
                        // Worked cases: a secret with signFlag null or TRUE gives the
                        // three-argument SignedRequestAuth with true; a secret with signFlag FALSE
                        // gives the two-argument form; a null or empty secret falls back to
                        // AppKeyRequestAuth with the key alone.
                        return !Boolean.FALSE.equals(config.getSignFlag())
                                ? new SignedRequestAuth(appKey, appSecret, true)
                                : new SignedRequestAuth(appKey, appSecret);
                    }
                    return new AppKeyRequestAuth(appKey);
                }

                @Override public boolean isLogEnabled() {
                  return config.isLogEnabled();
                }

                // The provider always reports enabled and unrestricted and gives no callback. Only
                // the channel, auth, logging and version come from the config.
                @Override public boolean isEnabled() {
                    return true;
                }

                @Override public boolean isRestricted() {
                    return false;
                }

                @Override public AppCallback getAppCallback() {
                    return null;
                }

                @Override public String getAppVersion() {
                    return config.getAppVersion();
                }
            });

            // If this throws, the flag stays false and the plugin is not registered.
            AnalyticsCore.getInstance().turnOffAutoPageTrack();
            initialized = true;
            TrackingLog.info(TAG, "UT init success (collector constructed, autoPageTrack off) preInitialized="
                    + PreInitState.isPreInitialized()
                    + " thread=" + Thread.currentThread().getName());
            // Runs after the flag is set, and it has its own catch, so a plugin failure never
            // undoes initialization.
            registerKeyFallbackPlugin();
        } catch (Throwable t) {
            TrackingLog.error(TAG, "UT channel init failed: " + t);
        }
    }

    /**
     * 注册主键兜底盖印插件：只补缺主键的事件，不覆盖已有值；失败不影响主流程。
     */
    public final void registerKeyFallbackPlugin() {
        try {
            AnalyticsCore.getInstance().registerPlugin(new PrimaryKeyFallbackPlugin());
            TrackingLog.info(TAG, "主键兜底盖印插件已注册（仅补缺主键事件，不覆盖已有值）");
        } catch (Throwable t) {
            TrackingLog.warn(TAG, "主键兜底盖印插件注册失败（降级：缺主键事件族仍无主键）: " + t);
        }
    }

    /**
     * 按宿主声明设置 UT 的合规采集开关；当前 UT 版本不支持时保持 UT 默认。
     */
    public final void applyComplianceSwitches(TrackingConfig config) {
        Boolean trackInfo = config.getTrackInfoEnabled();
        Boolean activeDuration = config.getActiveDurationEnabled();
        Boolean oaid = config.getOaidEnabled();
        // 未声明按 false 处理
        boolean tTrackInfo = trackInfo != null && trackInfo;
        boolean tOaid = oaid != null && oaid;
        boolean tActiveDuration = activeDuration != null && activeDuration;
        try {
            ComplianceSwitches.apply(tTrackInfo, tActiveDuration, tOaid);
        } catch (Throwable t) {
            TrackingLog.warn(TAG, "UTExtendSwitch compliance switches unavailable on this UT version (degraded, kept UT default): " + t);
        }
    }

    /**
     * 按宿主声明配置上报通道模式、弹外腿收数域与弹外腿独立加签。
     * 模式未声明且 UT 侧尚无档位时播种默认档；需要弹外腿而未声明域时取内置端点。
     */
    public final void configureUploadChannel(Context ctx, TrackingConfig config) {
        ChannelMode mode = config.getChannelMode();
        String domain = config.getOuterDomain();
        try {
            UploadChannelConfig sdk = UploadChannelConfig.getInstance();
            // A default mode is seeded only when the host declared none and
            // ChannelModeSeeder.shouldSeed agrees. Otherwise a null mode keeps whatever route the
            // UT side already stored.
            if (mode == null && ChannelModeSeeder.shouldSeed(ctx)) {
                mode = ChannelModeSeeder.defaultMode;
                TrackingLog.info(TAG, "UT 上报通道模式位未声明，播种本线默认档 " + mode
                        + "（UT 侧该位此前为空；宿主声明与运维/下发已落档位优先，配 INNER_ONLY 即撤回弹外）");
            }
            String msg;
            if (mode == null) {
                msg = "UT 上报通道模式位未声明，且 UT 侧已有落盘档位，不覆盖（发哪条腿由该已落档决定）"
                        + (TextUtils.isEmpty(domain) ? "" : "；弹外腿域 " + domain + " 已写入");
            } else {
                UploadRoute ut = mapMode(mode);
                // Both modes with an outer leg need a domain, so a missing one is replaced by the
                // built-in endpoint. INNER_ONLY with no domain writes no domain at all.
                if ((mode == ChannelMode.INNER_AND_OUTER || mode == ChannelMode.OUTER_ONLY) && TextUtils.isEmpty(domain)) {
                    domain = "log-tracking.example";
                    TrackingLog.info(TAG, "弹外腿域宿主未声明，取本线内置端点 log-tracking.example（模式位 " + mode
                            + " 照常写入；宿主显式配域或改 INNER_ONLY 即撤回）");
                }
                sdk.setRoute(ctx, ut);
                msg = "UT 上报通道模式位=" + mode + " → " + ut;
            }
            TrackingLog.info(TAG, msg);
            // The domain is written whenever it is non-empty, including when the mode is null and
            // the stored route is kept.
            if (!TextUtils.isEmpty(domain)) {
                sdk.setOuterDomain(ctx, domain);
                TrackingLog.info(TAG, "UT 弹外腿收数域=" + domain + "（官方腿不切域，仍走 UT 默认 adashx）");
            }
            String independentKey = config.getOuterAppSecret();
            // Pairs the main appKey with the separate outer secret, using the same three-argument
            // signed form as getRequestAuth.
            if (!TextUtils.isEmpty(independentKey)) {
                sdk.setOuterAuth(new SignedRequestAuth(config.getAppKey(), independentKey, true));
                TrackingLog.info(TAG, "UT 弹外腿独立加签已装配（BASE 三参 → 报文 x-t=2；官方腿与 appKey 均不变）");
            }
        } catch (Throwable t) {
            TrackingLog.warn(TAG, "宿主未换用 ut-analytics diablo 件或件版本过低，弹外腿不生效，官方腿不受影响: " + t);
        }
    }

    /** 通道模式 → UT 上报路线。 */
    public static UploadRoute mapMode(ChannelMode mode) {
        // All three constants are covered. The only shown caller checks for null first, because
        // switching on a null enum throws NullPointerException.
        switch (mode) {
            case INNER_ONLY:
                return UploadRoute.ADASHX_ONLY;
            case INNER_AND_OUTER:
                return UploadRoute.BOTH;
            case OUTER_ONLY:
                return UploadRoute.DIABLO_ONLY;
            default:
                return null;
        }
    }

    /**
     * 官方腿传输形态：宿主声明优先；未声明时 tnet 在场则保持 UT 默认选路，
     * tnet 缺席则置 isHttpService=true 走 HTTPS 出口。
     */
    public static void configureOuterTransport(TrackingConfig config) {
        Boolean declared = config.getHttpService();
        // TRUE forces HTTP service without probing. FALSE only logs and keeps the vendor's default
        // routing. Null probes for the anchor class and forces HTTP service only when the class is
        // absent.
        if (Boolean.TRUE.equals(declared)) {
            forceHttpServiceMode("宿主声明置真（不探测 tnet）");
        } else if (Boolean.FALSE.equals(declared)) {
            TrackingLog.warn(TAG, "官方腿传输形态：宿主显式声明不置位，保厂商默认选路；tnet 缺席时官方腿发不出去是宿主自己的选择（org.android.spdy.SpdyAgent 在位判定被跳过）");
        } else if (tnetPresent()) {
            TrackingLog.info(TAG, "官方腿传输形态：未声明＋tnet 在场（org.android.spdy.SpdyAgent），保持 UT 默认选路，不置 isHttpService");
        } else {
            forceHttpServiceMode("未声明：宿主未集成 tnet（org.android.spdy.SpdyAgent 缺席）");
        }
    }

    public static void forceHttpServiceMode(String reason) {
        try {
            // Nothing here ever sets this back to false, which is why the log calls it one-way for
            // the process.
            HttpServiceConfig.getInstance().setHttpService(true);
            TrackingLog.warn(TAG, "官方腿传输形态：" + reason + "，置 isHttpService=true 让弹内腿走 HTTPS 出口（单向位，本进程内不回退）");
        } catch (Throwable t) {
            TrackingLog.warn(TAG, "置官方腿 HTTPS 形态失败（宿主未换 ut-analytics diablo 件？），官方腿保持默认: " + t);
        }
    }

    /**
     * tnet 是否在场；探测出错时按不在场处理。
     */
    public static boolean tnetPresent() {
        try {
            // Any Throwable from the probe counts as absent, so when the host declared nothing,
            // configureOuterTransport then forces HTTP service.
            return TnetDetector.isPresent();
        } catch (Throwable t) {
            return false;
        }
    }
}
