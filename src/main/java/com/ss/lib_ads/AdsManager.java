/*
 * Keeps one process-wide object that sits in front of a single ad platform chosen by
 * mCurrentPlatform. init parses a JSON array of AdConfig entries, or asks AdConfigLoader when the
 * string is empty, then initializes that platform from the first matching entry, registers a
 * screen-state receiver and forwards activity lifecycle events. After init, each show, preload,
 * close and query method finds the slot for a type string through getAdInfo and hands the slot id
 * to AdPlatformManager.forPlatform(mCurrentPlatform). When no slot matches, these methods do
 * nothing or return null, false or an empty string. The platform, channels and privacy flag are
 * read only during init, so their setters must be called before it.
 */
package com.ss.lib_ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ss.lib_ads.core.AdConfig;
import com.ss.lib_ads.core.AdPlatformManager;
import com.ss.lib_ads.enums.SizeType;
import com.ss.lib_ads.receiver.LockScreenReceiver;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.ActivityChecker;
import com.ss.lib_ads.utils.AdConfigLoader;
import com.ss.lib_ads.utils.TraceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理器
 */
public final class AdsManager {

    /**
     * Created lazily by GetInstance and never replaced afterwards.
     */
    private static AdsManager mInstance;

    /**
     * Every lookup and delegation is keyed on this value. InitAdPlatform initializes only the
     * platform held here when init runs.
     */
    private PlatformType mCurrentPlatform = PlatformType.ALI;
    /**
     * The channel and sub-channel are passed to initPlatform only inside init, so a change made
     * after init does not reach the platform.
     */
    private String mAdChannel = "";
    private String mAdSubChannel = "";

    /**
     * init overwrites this with the activity's package name, so this default is returned only
     * before init.
     */
    private String mPackageName = "lib_ads";
    //是否已经初始化;
    private boolean mInit = false;
    /**
     * Passed to initPlatform during init; setUsePrivacy must come first for it to count.
     */
    private boolean mUsePrivacy = true;


    //统计当前闪屏;
    private String mFirstSplashType = "";
    /**
     * Written together with the type by setFirstSplashInfo. showSplash resets all four fields to
     * empty strings after each call.
     */
    private String mFirstSplashAppId = "";
    private String mFirstSplashAdId = "";
    private String mSrcId = "";
    private long mLastSplashTime = 0;

    /**
     * Set from init's screenType and from setOrientation.
     */
    public int mOrientation = 1;

    //广告配置数组;
    private List<AdConfig> mAdConfigs = new ArrayList<>();

    /**
     * Stays null until setAdStatisticsCallback is called.
     */
    private IAdStatisticsCallback mAdStatisticsCallback;

    /**
     * Becomes non-null once init registers it, which prevents a second registration on later init
     * calls.
     */
    private LockScreenReceiver mLockScreenReceiver;

    /**
     * Private, so the only instance comes from GetInstance.
     */
    private AdsManager() {

    }

    /**
     * 获取单例;
     *
     * @return AdsManager
     */
    public static AdsManager GetInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (mInstance == null) {
            mInstance = new AdsManager();
        }
        return mInstance;
    }


    /**
     * Scans the configs for an entry whose platform string equals mCurrentPlatform.value() and
     * initializes the platform with that entry's appId and appKey and the stored channels and
     * privacy flag. Returns false when the configs or the activity are null, or when the matched
     * entry lacks appId or appKey. Returns true when no entry matches at all, and then nothing is
     * initialized.
     */
    private boolean InitAdPlatform(Activity act, AdInitCallBack callBack) {
        ADLog.i("InitAdPlatform mCurrentPlatform=" + mCurrentPlatform);
        if (mAdConfigs != null && act != null) {
            for (int i = 0; i < mAdConfigs.size(); i++) {
                AdConfig config = mAdConfigs.get(i);
                if (!TextUtils.equals(config.platform, mCurrentPlatform.value())) {
                    continue;
                }
                // Only the first matching entry is checked. The early return and the break both
                // stop the scan, so a later entry for the same platform is never used.
                if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appKey)) {
                    return false;
                }
                AdPlatformManager.initPlatform(mCurrentPlatform, act, config.appId, config.appKey, mAdChannel, mAdSubChannel, mUsePrivacy, callBack);
                break;
            }
            return true;
        }
        return false;
    }

    /**
     * 按平台和广告类型查找广告位配置
     *
     * @param platform 广告平台
     * @param type     广告类型
     * @return 广告位配置, 找不到时为null
     */
    private AdConfig.AdInfo getAdInfo(PlatformType platform, String type) {
        // init can leave the list null when parsing or loading fails, and lookups must then find
        // nothing.
        if (mAdConfigs == null) {
            return null;
        }
        // The first match wins. For example, if two configs for the current platform both list a
        // "banner" slot, the id from the earlier config is used.
        for (AdConfig config : mAdConfigs) {
            if (TextUtils.equals(config.platform, platform.value())) {
                for (AdConfig.AdInfo item : config.ads) {
                    if (TextUtils.equals(item.type, type)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取广告实际类型和ID
     *
     * @param type            广告类型
     * @param backupPlatforms 未使用
     * @return [0] adtype
     * [1] adId
     */
    private String[] getAdTypeAndId(String type, @Deprecated List<String> backupPlatforms) {
        // Both entries stay null when there is no platform or no slot of this type.
        // backupPlatforms is never read.
        String[] result = new String[]{null, null};
        if (mCurrentPlatform != null) {
            AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
            if (info != null) {
                result[0] = mCurrentPlatform.value();
                result[1] = info.id;
            }
        }
        return result;
    }

    @Nullable
    private PlatformType getAdTypeByStr(String type) {
        // A linear scan over the enum constants returns the one whose value() equals the string,
        // and null when none does.
        for (int i = 0; i < PlatformType.values().length; i++) {
            PlatformType platformType = PlatformType.values()[i];
            if (TextUtils.equals(platformType.value(), type)) {
                return platformType;
            }
        }
        return null;
    }

    /**
     * A null type makes the string switch throw NullPointerException. Banner, interaction, splash
     * and video always return true. Native and feed return getFeedAdCanShow, which is always true.
     * Reward asks the platform whether it is ready, and any other type returns false.
     */
    private boolean getCanShow(String type, PlatformType platformType, String adId) {
        switch (type) {
            //这几个默认可以显示
            case "banner":
            case "interaction":
            case "splash":
            case "video":
                return true;
            case "native":
            case "feed":
                return getFeedAdCanShow(platformType, adId);
            case "reward":
                return AdPlatformManager.forPlatform(platformType).isRewardReady();
            default:
                return false;
        }
    }

    /**
     * Ignores both arguments and always returns true.
     */
    private boolean getFeedAdCanShow(@Deprecated PlatformType adType, @Deprecated String adId) {
        return true;
    }

    /**
     * 获取当前包名;
     *
     * @return String
     */
    public String GetPackageName() {
        // Returns the activity's package name after init, and "lib_ads" before it.
        return mPackageName;
    }

    public void HideBanner(String type, boolean isCacheBanner) {
        // If the current platform has no slot for this type, nothing is hidden.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).hideBanner(info.id, isCacheBanner);
        }
    }

    /**
     * 插屏广告ID;
     *
     * @param type 广告类型
     * @return 广告ID, 找不到时为空字符串
     */
    public String InteractionAdId(String type) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            return info.id;
        }
        return "";
    }

    /**
     * 插屏广告是否有缓存;
     *
     * @param type 广告类型
     * @return boolean
     */
    public boolean InteractionCached(String type) {
        // When no slot exists this passes an empty id, so the result depends on how the platform
        // treats "".
        String idStr = InteractionAdId(type);
        return AdPlatformManager.forPlatform(mCurrentPlatform).isInteractionCached(idStr);
    }

    /**
     * 全屏视频广告ID;
     *
     * @return String
     */
    public String InteractionVideoAdId() {
        // The slot type is fixed to "video", not passed in.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, "video");
        if (info != null) {
            return info.id;
        }
        return "";
    }

    /**
     * 全屏视频广告是否有缓存;
     *
     * @return boolean
     */
    public boolean InteractionVideoCached() {
        String adId = InteractionVideoAdId();
        // As with InteractionCached, a missing video slot sends an empty id to the platform.
        return AdPlatformManager.forPlatform(mCurrentPlatform).isInteractionVideoCached(adId);
    }

    /**
     * 全屏视频广告是否播放中;
     *
     * @param adId 广告id
     * @return boolean
     */
    public boolean IsInteractionVideoPlaying(String adId) {
        // The id goes to the platform unchanged, without a slot lookup.
        return AdPlatformManager.forPlatform(mCurrentPlatform).isInteractionVideoPlaying(adId);
    }

    /**
     * 激励视频是否在播放中;
     *
     * @return boolean
     */
    public boolean IsRewardVideoPlaying() {
        return AdPlatformManager.forPlatform(mCurrentPlatform).isRewardVideoPlaying();
    }

    /**
     * 设置广告渠道;
     *
     * @param channel 渠道名称
     */
    public void SetAdChannel(String channel) {
        // Read only in InitAdPlatform, so it must be set before init.
        mAdChannel = channel;
    }

    /**
     * 设置广告子渠道;
     *
     * @param channel 渠道名称
     */
    public void SetAdSubChannel(String channel) {
        // Read only in InitAdPlatform, so it must be set before init.
        mAdSubChannel = channel;
    }

    /**
     * 设置是否输出日志;
     *
     * @param isLog true/false;
     */
    public void SetLogEnable(final boolean isLog) {
        ADLog.setLogEnable(isLog);
    }

    public void closeBanner(String type) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // Both the slot id and the requested type are passed on.
            AdPlatformManager.forPlatform(mCurrentPlatform).closeBanner(info.id, type);
        }
    }

    public void closeFeedAd(String type) {
        // No slot lookup is done: the id is always empty, so the platform can tell feeds apart
        // only by type.
        AdPlatformManager.forPlatform(mCurrentPlatform).closeFeedAd("", type);
    }

    /**
     * 关闭原生广告
     *
     * @param type 广告类型
     */
    public void closeNativedAd(String type) {
        // Like closeFeedAd, this sends an empty id and relies on the type alone.
        AdPlatformManager.forPlatform(mCurrentPlatform).closeNativeAd("", type);
    }

    public IAdStatisticsCallback getAdStatisticsCallback() {
        // Returns null until a callback has been set.
        return mAdStatisticsCallback;
    }

    /**
     * 获取自渲染二次渲染广告
     *
     * @param type     广告类型
     * @param activity 上下文
     * @param views    用于自渲染广告
     */
    public void getNativeExAd(String type, Activity activity, INativeExViews views) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // info.type always equals the requested type here, because getAdInfo matched on it.
            AdPlatformManager.forPlatform(mCurrentPlatform).getNativeExAd(activity, info.type, info.id, views);
        }
    }


    public int getOrientation() {
        return mOrientation;
    }

    public PlatformType getPlatform() {
        return mCurrentPlatform;
    }

    /**
     * 初始化;
     *
     * @param activity
     * @param configJson 广告配置json
     * @param screenType 设备方向;
     * @return true/false
     */
    public boolean init(@NonNull Activity activity, String configJson, int screenType, AdInitCallBack initCallBack) {
        // Runs before any state on this object changes.
        ActivityChecker.check(activity);

        mPackageName = activity.getPackageName();
        // From Android 9, WebView refuses to share one data directory across processes. A
        // secondary process, whose name differs from the package name, therefore gets its own
        // directory suffix. This must happen before any WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!mPackageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The screen type is stored even when init fails later.
        mOrientation = screenType;

        // Screen on/off broadcasts reach only receivers registered at runtime, not ones declared
        // in the manifest. One receiver is registered on the application, however often init runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        if (mLockScreenReceiver == null) {
            mLockScreenReceiver = new LockScreenReceiver();
            activity.getApplicationContext().registerReceiver(mLockScreenReceiver, filter);
        }

        // A non-empty string is parsed as a JSON array of AdConfig, and parse errors are not
        // caught here. A null or empty string is handed to AdConfigLoader instead.
        if (!TextUtils.isEmpty(configJson)) {
            mAdConfigs = JSON.parseArray(configJson, AdConfig.class);
        } else {
            mAdConfigs = AdConfigLoader.load(activity, configJson);
        }
        // On failure the receiver stays registered, the package name and orientation are already
        // updated, and mInit stays false.
        if (mAdConfigs == null) {
            ADLog.e("AdsManager", "AdsManager 初始化失");
            return false;
        }
        //打印配置文件信息
        ADLog.d("AdsManager",
                JSON.toJSONString(mAdConfigs)
        );

        // If the platform cannot be initialized, lifecycle forwarding is not set up and mInit
        // stays false.
        if (!InitAdPlatform(activity, initCallBack)) {
            return false;
        }

        // Unlike the receiver, this step has no guard, so every successful init adds another set
        // of callbacks.
        registerActivityLifecycleCallbacks(activity.getApplication());
        // Set last, so isInit1 reports true only after every step above has succeeded.
        mInit = true;
        return true;
    }

    private void registerActivityLifecycleCallbacks(Application application) {
        // Each event reads mCurrentPlatform at the moment it fires, so events follow the platform
        // selected then. Created, resumed, paused and stopped events are forwarded, and the other
        // events are ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                AdPlatformManager.forPlatform(mCurrentPlatform).activityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                AdPlatformManager.forPlatform(mCurrentPlatform).activityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                AdPlatformManager.forPlatform(mCurrentPlatform).activityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                AdPlatformManager.forPlatform(mCurrentPlatform).activityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * 广告是否已经初始化;
     *
     * @return true/false
     */
    public boolean isInit() {
        // Reports the platform's own init state. This can differ from isInit1, which only reports
        // whether init finished here.
        return AdPlatformManager.forPlatform(mCurrentPlatform).isInit();
    }

    public boolean isInit1() {
        return mInit;
    }


    /**
     * 激励视频广告是否有缓存;
     *
     * @return 是/否
     */
    public boolean isRewardVideoCached() {
        // The cache check goes straight to the current platform, without a slot lookup.
        return AdPlatformManager.forPlatform(mCurrentPlatform).isRewardVideoCached();
    }

    //预加载;

    public void preLoadInteraction(String type, final Context activity) {
        // Only the slot id is passed; the context may be any Context, not only an Activity.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadInteraction(activity, info.id);
        }
    }

    public void preloadBannerAd(String type, final Context activity, int offsetY, final int width, final float height) {
        // offsetY, width and height are passed through unchanged.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadBanner(activity, info.id, offsetY, width, height);
        }
    }

    public void preloadBannerAdNoShow(String type, final Context activity, int offsetY, final int width, final float height) {
        // Same lookup as preloadBannerAd, but the call goes to the platform's no-show banner
        // preload.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadBannerNoShow(activity, info.id, offsetY, width, height);
        }
    }

    public void preloadInteractionVideoAd(String type, Context activity, int offsetY, int height) {
        // offsetY and height are not used; the slot's extra value is passed instead.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadInteractionVideo(activity, info.id, info.extra);
        }
    }

    /**
     * 原生模板类型广告预加载
     *
     * @param type     广告类型
     * @param activity 上下文
     * @param width    宽
     * @param height   高
     */
    public void preloadNativeAd(String type, Context activity, int width, int height) {
        // The width and height go to the platform as given.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadNative(activity, info.id, width, height);
        }
    }

    /**
     * 二次渲染预加载
     *
     * @param type     广告类型
     * @param activity 上下文
     * @param count    数量
     */
    public void preloadNativeExAd(String type, Context activity, int count) {
        // count is passed unchanged to the platform's preload.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadNativeEx(activity, info.id, count);
        }
    }

    public void preloadRewardAd(String type, Context activity, int width, int height) {
        // width and height are not used; the slot's extra value is passed instead.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadReward(activity, info.id, info.extra);
        }
    }

    public void preloadSplashAd(String type, Context activity) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // Only the slot id is passed to the splash preload.
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadSplash(activity, info.id);
        }
    }


    /**
     * Preloads up to three slots in this order: video, video_sdk, then reward. A missing slot
     * skips only its own step. offsetY and height are not used.
     */
    public void preloadVideoAd(Context activity, int offsetY, int height) {
        AdConfig.AdInfo info;
        info = getAdInfo(mCurrentPlatform, "video");
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadInteractionVideo(activity, info.id, info.extra);
        }
        info = getAdInfo(mCurrentPlatform, "video_sdk");
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadInteractionVideo(activity, info.id, info.extra);
        }
        info = getAdInfo(mCurrentPlatform, "reward");
        if (info != null) {
            AdPlatformManager.forPlatform(mCurrentPlatform).preloadReward(activity, info.id, info.extra);
        }
    }

    public void setAdStatisticsCallback(IAdStatisticsCallback adStatisticsCallback) {
        // Replaces any earlier callback; passing null clears it.
        mAdStatisticsCallback = adStatisticsCallback;
    }

    /**
     * 设置模板类型广告刷新轮播时间
     *
     * @param type    广告类型
     * @param seconds 秒
     */
    public void setBannerRefresh(String type, int seconds) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // The interval in seconds is passed unchanged to the platform.
            AdPlatformManager.forPlatform(mCurrentPlatform).setBannerRefresh(info.id, seconds);
        }
    }

    /**
     * 统计当前所展示的闪屏;
     *
     * @param type  type
     * @param appId appId
     * @param adId  adId
     */
    public void setFirstSplashInfo(String type, String appId, String adId, String srcId) {
        // All four fields are overwritten together. showSplash calls this with empty strings to
        // clear them.
        mFirstSplashType = type;
        mFirstSplashAppId = appId;
        mFirstSplashAdId = adId;
        mSrcId = srcId;
    }

    public void setOrientation(int orientation) {
        // Overrides the value set from init's screenType.
        mOrientation = orientation;
    }

    /**
     * 设置广告平台
     *
     * @param application
     * @param platform 平台
     */
    @Deprecated
    public AdsManager setPlatform(Application application, PlatformType platform) {
        // application is ignored. Returning the singleton allows chained calls. Because
        // InitAdPlatform reads this field, it must be called before init to initialize a platform
        // other than ALI.
        mCurrentPlatform = platform;
        return mInstance;
    }

    public void setUsePrivacy(boolean usePrivacy) {
        // Read only during init.
        mUsePrivacy = usePrivacy;
    }

    /**
     * 展示banner
     *
     * @param type 广告类型
     * @return banner视图, 找不到广告位时为null
     */
    public View showBanner(String type, final Activity activity, @Nullable ViewGroup container, boolean cache, int resultCode, IBannerCallBack callback) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        View bannerContentView = null;
        if (info != null) {
            // Returns whatever view the platform produces, which may also be null.
            bannerContentView = AdPlatformManager.forPlatform(mCurrentPlatform).showBanner(info.type, info.id, activity, container, cache, resultCode, callback);
        }
        return bannerContentView;
    }

    /**
     * 展示信息流广告
     *
     * @param type         广告类型
     * @param activity     上下文
     * @param parent       父容器
     * @param expressWidth 宽
     * @param expressHigh  高
     * @param cache        false 不缓存
     * @param callBack     展示回调接口
     * @return 广告视图
     * @see #showNativeAd
     */
    @Deprecated
    public View showFeedAd(String type, Activity activity, @NonNull ViewGroup parent, int expressWidth, int expressHigh, boolean cache, INativeCallBack callBack) {
        // Same as showNativeAd with the Percent size type.
        return showNativeAd(type, activity, SizeType.Percent, parent, expressWidth, expressHigh, cache, callBack);
    }

    /**
     * 展示插屏广告;
     *
     * @param type          广告类型
     * @param activity      上下文
     * @param expressWidth  广告模板宽
     * @param expressHeight 广告模板高
     * @param callBack      回调函数
     * @return true/false
     */
    public boolean showInteractionAd(String type, Activity activity, int expressWidth, int expressHeight, IInteractionCallBack callBack) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // With no slot, this returns false without calling the callback.
            return AdPlatformManager.forPlatform(mCurrentPlatform).showInteraction(info.type, info.id, activity, expressWidth, expressHeight, callBack, false);
        }
        return false;
    }

    /**
     * 显示插屏视频
     *
     * @param activity       上下文
     * @param listener       回调接口
     * @param isShowDownload 是否显示下载对话框 true 展示
     */
    public void showInteractionVideoAd(Activity activity, int expressWidth, int expressHeight, final IInteractionCallBack listener, boolean isShowDownload) {
        // Uses the fixed "video" slot type.
        showInteractionVideoAd("video", activity, expressWidth, expressHeight, listener, isShowDownload);
    }

    /**
     * 显示原生自定义模板广告
     *
     * @param type       广告类型
     * @param activity   上下文
     * @param sizeType   尺寸类型
     * @param parentView 父容器
     * @param width      宽
     * @param height     高
     * @param cache      是否缓存
     * @param callBack   回调接口
     * @return 广告视图, 找不到广告位时为null
     */
    public View showNativeAd(String type, Activity activity, SizeType sizeType, @Nullable ViewGroup parentView, int width, int height, boolean cache, INativeCallBack callBack) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        View nativeContentView = null;
        if (info != null) {
            // The view comes from the platform and can be null even when a slot exists.
            nativeContentView = AdPlatformManager.forPlatform(mCurrentPlatform).showNative(info.type, activity, sizeType, info.id, parentView, width, height, cache, callBack);
        }
        return nativeContentView;
    }

    /**
     * 显示激励视频;
     *
     * @param type     广告类型
     * @param activity 上下文
     * @param callback 回调接口
     * @return true/false
     */
    public boolean showRewardVideo(String type, Context activity, final IRewardVideoCallBack callback) {
        // Among the show methods here, this is the only one that reports a missing slot through
        // its callback.
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            return AdPlatformManager.forPlatform(mCurrentPlatform).showReward(info.type, info.id, activity, callback, info.extra);
        } else {
            // A missing slot is reported synchronously through onAdError before false is returned.
            if (callback != null) {
                callback.onAdError("找不到广告位");
            }
        }
        return false;
    }

    /**
     * 展示闪屏;
     *
     * @param type          广告类型
     * @param activity      上下文
     * @param extraInfo     附加信息
     * @param bottomIconRes 闪屏底部图标
     * @param showCountDown 是否显示倒计时
     * @param callback      回调接口
     */
    public void showSplash(String type, final Context activity, String extraInfo, int bottomIconRes, boolean showCountDown, ISpashCallBack callback) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // The callback is stored in the SplashAdManager singleton before the platform shows
            // the splash, so splash events can reach it. With no slot, the previous callback stays
            // stored and this one is never called.
            SplashAdManager.getInstance().setCallBack(callback);

            TraceLog.log("AdType=" + mCurrentPlatform);
            AdPlatformManager.forPlatform(mCurrentPlatform).showSplash(activity, info.type, info.id, extraInfo, showCountDown, bottomIconRes);
        }

        // Runs whether or not a slot was found. The splash info is reset as soon as the platform
        // call returns, not when the splash ends.
        TraceLog.log("showSplash:" + extraInfo);
        // 清空闪屏统计信息;
        setFirstSplashInfo("", "", "", "");

    }

    /**
     * 显示插屏视频
     *
     * @param type           广告类型
     * @param activity       上下文
     * @param listener       回调接口
     * @param isShowDownload 是否显示下载对话框 true 展示
     */
    public void showInteractionVideoAd(String type, Activity activity, int expressWidth, int expressHeight, final IInteractionCallBack listener, boolean isShowDownload) {
        AdConfig.AdInfo info = getAdInfo(mCurrentPlatform, type);
        if (info != null) {
            // Nothing happens when the slot is missing; otherwise the download flag and the slot's
            // extra value are passed on.
            AdPlatformManager.forPlatform(mCurrentPlatform).showInteractionVideo(info.type, info.id, activity, expressWidth, expressHeight, listener, isShowDownload, info.extra);
        }
    }

    /**
     * 显示原生自定义模板广告, 尺寸类型为百分比
     *
     * @param type       广告类型
     * @param activity   上下文
     * @param parentView 父容器
     * @param width      宽
     * @param height     高
     * @param cache      是否缓存
     * @param callBack   回调接口
     * @return 广告视图, 找不到广告位时为null
     */
    public View showNativeAd(String type, Activity activity, @Nullable ViewGroup parentView, int width, int height, boolean cache, INativeCallBack callBack) {
        // Defaults the size type to Percent.
        return showNativeAd(type, activity, SizeType.Percent, parentView, width, height, cache, callBack);
    }
}
