/*
 * Each PlatformType gets one lazily made manager, and initPlatform records whether the NGA SDK
 * started. Interaction, interaction-video and reward ads come out of per-id caches filled by the
 * preload calls, or are loaded on demand, and are shown full-screen. Banners, natives and
 * self-rendered ads go into FrameLayout holders from per-id queues of kept ads. Every show builds
 * one AdEvents listener that becomes the ad's SDK listener, turns its events into the caller's
 * callback, and updates the playing flags, banner map and shown-native lists. Lifecycle hooks keep
 * the latest activity for calls given only a Context.
 */
package com.ss.lib_ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.lib_ads.AdInitCallBack;
import com.ss.lib_ads.IBannerCallBack;
import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.INativeCallBack;
import com.ss.lib_ads.INativeExViews;
import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.PlatformType;
import com.ss.lib_ads.api.SplashCActivity;
import com.ss.lib_ads.enums.SizeType;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAd;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdError;
import cn.alletia.nga.config.AdPlacement;

/**
 * 广告平台管理: one instance a platform, showing its ads through the NGA SDK. The SDK gives no
 * price, so every price is 0.0.
 */
public final class AdPlatformManager {

    private static final String TAG = "AdPlatformManager";

    /**
     * Never cleared, so a platform's manager and its caches live as long as the process.
     */
    private static final Map<PlatformType, AdPlatformManager> mPlatforms = new HashMap<>();

    private final PlatformType mPlatform;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last initPlatform result; full-screen shows refuse to start while it is false.
     */
    private boolean mInit = false;
    /**
     * The resumed activity, used when a show call is handed a plain Context.
     */
    private Activity mActivity;
    //插屏与全屏视频缓存, 按广告ID
    private final Map<String, NGAd> mFullScreenAds = new HashMap<>();
    //激励视频缓存
    private final Map<String, NGAd> mRewardAds = new HashMap<>();
    //banner、原生、信息流与自渲染缓存
    private final Map<String, LinkedList<NGAd>> mEmbeddedAds = new HashMap<>();
    //播放中的全屏视频
    private final List<String> mPlayingVideos = new ArrayList<>();
    /**
     * True from a reward ad's show event until its close event.
     */
    private boolean mRewardPlaying = false;
    /**
     * At most one Banner per ad id; scheduleRefresh keeps a banner's timer only while it is the
     * one stored here.
     */
    private final Map<String, Banner> mBanners = new HashMap<>();
    /**
     * Refresh interval in seconds per ad id; a missing, zero or negative value means no refresh.
     */
    private final Map<String, Integer> mBannerRefresh = new HashMap<>();
    //展示中的原生广告, 按广告类型
    private final Map<String, List<View>> mShownNatives = new HashMap<>();

    private AdPlatformManager(PlatformType platform) {
        mPlatform = platform;
    }

    public static AdPlatformManager forPlatform(PlatformType platform) {
        AdPlatformManager manager = mPlatforms.get(platform);
        if (manager == null) {
            manager = new AdPlatformManager(platform);
            mPlatforms.put(platform, manager);
        }
        return manager;
    }

    /**
     * A repeat call re-runs NGAdSdk.init and overwrites mInit with the newest result. The activity
     * is not stored here, and with a null callBack the result is only logged.
     */
    public static void initPlatform(PlatformType platform, Activity activity, String appId, String appKey, String channel, String subChannel, boolean usePrivacy, AdInitCallBack callBack) {
        AdPlatformManager manager = forPlatform(platform);
        manager.mInit = NGAdSdk.init(activity, appId, appKey, channel, subChannel, usePrivacy);
        ADLog.i(TAG, "initPlatform " + platform + " init=" + manager.mInit);
        if (callBack != null) {
            if (manager.mInit) {
                callBack.onSuccess();
            } else {
                callBack.onFail("sdk init failed");
            }
        }
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * Both created and resumed record the activity, so show calls given a non-Activity Context
     * have one to use.
     */
    public void activityCreated(Activity activity) {
        mActivity = activity;
    }

    public void activityResumed(Activity activity) {
        mActivity = activity;
    }

    public void activityPaused(Activity activity) {

    }

    /**
     * Clears only when the stopped activity is the recorded one, so if B resumes before A stops, A
     * stopping leaves B recorded.
     */
    public void activityStopped(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    /**
     * An Activity context wins; otherwise the recorded activity is used, which is null when none
     * has been recorded or the last one stopped.
     */
    private Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : mActivity;
    }

    /**
     * The SDK's events, and the load's, on one listener; a format overrides those it reports.
     */
    private abstract static class AdEvents implements NGAd.AdListener {
        /**
         * The ad is ready to show, kept or newly loaded.
         */
        void onLoad(NGAd ad) {
        }

        /**
         * Empty by default, so a listener that doesn't override it drops load failures silently.
         */
        void onLoadFail(NGAdError error) {
        }

        /**
         * Every SDK event defaults to doing nothing, and a format's listener reacts only to the
         * events it overrides.
         */
        @Override
        public void onAdShow(NGAd ad) {
        }

        @Override
        public void onAdClick(NGAd ad) {
        }

        @Override
        public void onAdComplete(NGAd ad) {
        }

        @Override
        public void onAdReward(NGAd ad) {
        }

        @Override
        public void onAdSkip(NGAd ad) {
        }

        @Override
        public void onAdClose(NGAd ad) {
        }
    }

    /**
     * Requests one ad for the id from a fresh loader. On success, events becomes the ad's SDK
     * listener before onLoad runs, so later show and click events reach the object that got the
     * load. Failures are logged and passed to onLoadFail.
     */
    private void load(Context context, String adId, boolean rewarded, final AdEvents events) {
        AdPlacement placement = new AdPlacement.Builder().setCodeId(adId).setRewarded(rewarded).build();
        NGAdSdk.getAdManager().createAdNative(context).loadAd(placement, new NGAdBase.AdLoadListener() {
            @Override
            public void onAdLoadFail(NGAdError error) {
                ADLog.e(TAG, "load fail " + error);
                events.onLoadFail(error);
            }

            @Override
            public void onAdLoadSuccess(NGAd ad) {
                ad.setAdListener(events);
                events.onLoad(ad);
            }
        });
    }

    //预加载并缓存
    private void keep(Context context, final String adId, boolean rewarded, final Map<String, NGAd> cache) {
        // Only success is handled: a failed preload leaves the cache as it was, and a second
        // success for the same id replaces the first kept ad.
        load(context, adId, rewarded, new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                cache.put(adId, ad);
            }
        });
    }

    private void keepEmbedded(Context context, final String adId) {
        // Appends to a per-id queue, so each successful preload adds one more ad, and fill takes
        // them oldest first.
        load(context, adId, false, new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                LinkedList<NGAd> ads = mEmbeddedAds.get(adId);
                if (ads == null) {
                    ads = new LinkedList<>();
                    mEmbeddedAds.put(adId, ads);
                }
                ads.add(ad);
            }
        });
    }

    // ---------------- 全屏: 插屏, 全屏视频, 激励视频 ----------------

    /**
     * Shows the kept ad of this id, or loads then shows one.
     *
     * @return false only when nothing can start: SDK not initialised or no activity
     */
    private boolean showFullScreen(Context context, String adId, boolean rewarded, Map<String, NGAd> cache, final AdEvents events) {
        final Activity activity = activityOf(context);
        if (!mInit || activity == null) {
            return false;
        }
        // shower hands the ad to events, reports the load, then shows it full-screen on the
        // resolved activity; for a kept ad this all happens within this call.
        AdEvents shower = new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                // Replaces the listener set earlier, which for a kept ad is the caching one from
                // keep, so show and close events reach this caller.
                ad.setAdListener(events);
                events.onLoad(ad);
                ad.showFullScreen(activity);
            }

            @Override
            void onLoadFail(NGAdError error) {
                events.onLoadFail(error);
            }
        };
        // Removing takes the kept ad out of the cache, so each kept ad is shown at most once and a
        // second show of the id loads a new one.
        NGAd ad = cache.remove(adId);
        if (ad != null) {
            shower.onLoad(ad);
        } else {
            load(activity, adId, rewarded, shower);
        }
        // true only means showing began or a load was sent; a later load failure arrives through
        // onLoadFail.
        return true;
    }

    /**
     * Turns SDK events into IInteractionCallBack calls. With video set, each show adds the id to
     * mPlayingVideos and each close removes one entry, so two overlapping shows of one id stay
     * playing until both close.
     */
    private AdEvents interactionEvents(final String adId, final IInteractionCallBack callBack, final boolean video) {
        return new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                callBack.onAdLoad();
            }

            @Override
            void onLoadFail(NGAdError error) {
                callBack.onAdLoadError(error.toString());
            }

            @Override
            public void onAdShow(NGAd ad) {
                if (video) {
                    mPlayingVideos.add(adId);
                }
                callBack.OnShow();
            }

            @Override
            public void onAdClick(NGAd ad) {
                callBack.OnClick();
            }

            @Override
            public void onAdComplete(NGAd ad) {
                callBack.onComplete();
            }

            @Override
            public void onAdSkip(NGAd ad) {
                callBack.onSkipped();
            }

            @Override
            public void onAdClose(NGAd ad) {
                mPlayingVideos.remove(adId);
                callBack.OnClose();
            }
        };
    }

    /**
     * Interaction and interaction video share mFullScreenAds and both load unrewarded, so a
     * preload of either serves a show of either.
     */
    public void preloadInteraction(Context context, String adId) {
        keep(context, adId, false, mFullScreenAds);
    }

    public boolean isInteractionCached(String adId) {
        return mFullScreenAds.containsKey(adId);
    }

    /**
     * type and the express sizes are unused; a null activity falls back to the recorded one
     * through activityOf.
     */
    public boolean showInteraction(String type, String adId, Activity activity, int expressWidth, int expressHeight, IInteractionCallBack callBack, boolean isVideo) {
        return showFullScreen(activity, adId, false, mFullScreenAds, interactionEvents(adId, callBack, isVideo));
    }

    public void preloadInteractionVideo(Context context, String adId, String extra) {
        keep(context, adId, false, mFullScreenAds);
    }

    public boolean isInteractionVideoCached(String adId) {
        return isInteractionCached(adId);
    }

    /**
     * True while some show of this id has had no matching close.
     */
    public boolean isInteractionVideoPlaying(String adId) {
        return mPlayingVideos.contains(adId);
    }

    /**
     * Always tracked as a video. showFullScreen's result is dropped, so a refused start gives the
     * caller no sign; isShowDownload and extra are unused.
     */
    public void showInteractionVideo(String type, String adId, Activity activity, int expressWidth, int expressHeight, IInteractionCallBack listener, boolean isShowDownload, String extra) {
        showFullScreen(activity, adId, false, mFullScreenAds, interactionEvents(adId, listener, true));
    }

    /**
     * Reward ads load with the rewarded flag and go to their own cache; extra is unused.
     */
    public void preloadReward(Context context, String adId, String extra) {
        keep(context, adId, true, mRewardAds);
    }

    /**
     * True if any id has a kept reward ad, not only the id that a later showReward asks for.
     */
    public boolean isRewardVideoCached() {
        return !mRewardAds.isEmpty();
    }

    public boolean isRewardReady() {
        return isRewardVideoCached();
    }

    public boolean isRewardVideoPlaying() {
        return mRewardPlaying;
    }

    /**
     * Same flow as showInteraction but with a rewarded placement and the reward cache. Only this
     * listener forwards onAdReward, and mRewardPlaying is set on show and cleared on close.
     */
    public boolean showReward(String type, String adId, Context context, final IRewardVideoCallBack callback, String extra) {
        return showFullScreen(context, adId, true, mRewardAds, new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                callback.onAdLoad();
            }

            @Override
            void onLoadFail(NGAdError error) {
                callback.onAdError(error.toString());
            }

            @Override
            public void onAdShow(NGAd ad) {
                mRewardPlaying = true;
                callback.onAdShown();
            }

            @Override
            public void onAdClick(NGAd ad) {
                callback.onAdClicked();
            }

            @Override
            public void onAdComplete(NGAd ad) {
                callback.onAdComplete();
            }

            @Override
            public void onAdReward(NGAd ad) {
                callback.onAdReward();
            }

            @Override
            public void onAdSkip(NGAd ad) {
                callback.onAdSkipped();
            }

            @Override
            public void onAdClose(NGAd ad) {
                mRewardPlaying = false;
                callback.onAdClosed();
            }
        });
    }

    // ---------------- 闪屏 ----------------

    public void preloadSplash(Context context, String adId) {
        // Hands the id to the SDK's own splash preload; nothing is kept in this manager.
        NGAdSdk.getAdManager().createAdNative(context).preloadSplashAd(new AdPlacement.Builder().setCodeId(adId).build());
    }

    /**
     * @param bottomIconRes the bottom logo's drawable, shown under the splash
     */
    public void showSplash(Context context, String type, String adId, String extraInfo, boolean showCountDown, int bottomIconRes) {
        // Does not check mInit, and with no activity it returns without a sign. extraInfo and
        // showCountDown are not passed on.
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SplashCActivity.class);
        intent.putExtra("adId", adId);
        intent.putExtra("adType", type);
        intent.putExtra("bottomIcon", bottomIconRes);
        activity.startActivity(intent);
    }

    // ---------------- 嵌入: banner, 原生, 信息流, 自渲染 ----------------

    /**
     * Puts the kept ad of this id, or a newly loaded one, into the holder.
     */
    private void fill(final FrameLayout holder, String adId, final AdEvents events) {
        // putter hands the ad to events, reports the load, then replaces whatever the holder
        // showed with the ad's view, filling the holder.
        AdEvents putter = new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                ad.setAdListener(events);
                events.onLoad(ad);
                holder.removeAllViews();
                holder.addView(ad.getAdView(holder.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            void onLoadFail(NGAdError error) {
                events.onLoadFail(error);
            }
        };
        // A kept ad is used first, oldest first; an emptied queue stays in the map.
        LinkedList<NGAd> ads = mEmbeddedAds.get(adId);
        if (ads != null && !ads.isEmpty()) {
            putter.onLoad(ads.poll());
        } else {
            load(holder.getContext(), adId, false, putter);
        }
    }

    /**
     * A null container means the activity's content root.
     */
    private static ViewGroup contentOf(Activity activity, ViewGroup container) {
        return container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Holds one banner's holder view, ad id and current callback. It is an inner class so its
     * timer and listeners can call fill, scheduleRefresh and closeBanner.
     */
    private final class Banner {
        final String adId;
        final FrameLayout view;
        /**
         * Not final: showBanner swaps it on every show and preloadBanner sets it to null, so each
         * use checks it.
         */
        IBannerCallBack callBack;

        /**
         * Refills only while the holder is shown on screen, then always reschedules; the chain
         * stops once scheduleRefresh finds no interval or a different banner stored.
         */
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                if (view.isShown()) {
                    fill(view, adId, events(true));
                }
                scheduleRefresh(Banner.this);
            }
        };

        Banner(String adId, Context context, IBannerCallBack callBack) {
            this.adId = adId;
            this.view = new FrameLayout(context);
            this.callBack = callBack;
        }

        /**
         * refreshed marks a timer refill, which reports AutoRefreshed on load; the first fill
         * reports nothing on load.
         */
        AdEvents events(final boolean refreshed) {
            return new AdEvents() {
                @Override
                void onLoad(NGAd ad) {
                    if (refreshed && callBack != null) {
                        callBack.AutoRefreshed(mPlatform.value(), 0.0);
                    }
                }

                @Override
                void onLoadFail(NGAdError error) {
                    if (callBack != null) {
                        callBack.OnShowFailed(String.valueOf(error.getCode()), error.getMsg());
                    }
                }

                @Override
                public void onAdShow(NGAd ad) {
                    if (callBack != null) {
                        callBack.OnShow(mPlatform.value(), 0.0);
                    }
                }

                @Override
                public void onAdClick(NGAd ad) {
                    if (callBack != null) {
                        callBack.OnClick(mPlatform.value(), 0.0);
                    }
                }

                // An SDK close closes the whole banner: it is unregistered, its timer is stopped,
                // its view is detached and OnClose is sent.
                @Override
                public void onAdClose(NGAd ad) {
                    closeBanner(adId, "");
                }
            };
        }
    }

    /**
     * Cancels any pending run first, so a banner has at most one timer. Example: an interval of 30
     * posts refresh 30 * 1000L = 30000 ms later, and the long factor keeps large intervals from
     * overflowing int.
     */
    private void scheduleRefresh(Banner banner) {
        mHandler.removeCallbacks(banner.refresh);
        Integer seconds = mBannerRefresh.get(banner.adId);
        // The identity check stops the timer of a banner that is no longer the one stored under
        // its id.
        if (seconds != null && seconds > 0 && mBanners.get(banner.adId) == banner) {
            mHandler.postDelayed(banner.refresh, seconds * 1000L);
        }
    }

    /**
     * Creates and fills a banner only on the first use of an id. Later calls reuse it, take the
     * new callback, make it visible and move it into parent if it sits elsewhere.
     */
    private View showBanner(Activity activity, String adId, ViewGroup parent, ViewGroup.LayoutParams params, IBannerCallBack callback) {
        Banner banner = mBanners.get(adId);
        if (banner == null) {
            banner = new Banner(adId, activity, callback);
            mBanners.put(adId, banner);
            fill(banner.view, adId, banner.events(false));
            // If no interval is set yet, nothing is posted; setBannerRefresh starts the timer
            // later.
            scheduleRefresh(banner);
        }
        banner.callBack = callback;
        banner.view.setVisibility(View.VISIBLE);
        // A view may have only one parent, so it is detached before being added to the new one.
        if (banner.view.getParent() != parent) {
            UIUtils.removeFromParent(banner.view);
            parent.addView(banner.view, params);
        }
        return banner.view;
    }

    /**
     * type and resultCode are unused, and the banner docks at the bottom at full width. With cache
     * set, one more ad is queued after the first fill was requested, so it serves the next refill.
     */
    public View showBanner(String type, String adId, Activity activity, ViewGroup container, boolean cache, int resultCode, IBannerCallBack callback) {
        View view = showBanner(activity, adId, contentOf(activity, container), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM), callback);
        if (cache) {
            keepEmbedded(activity, adId);
        }
        return view;
    }

    /**
     * Attaches and shows the banner at the top of the content root with a top margin of offsetY,
     * at width by height pixels and with no callback. height is cut to int, so 50.7 gives 50.
     */
    public void preloadBanner(Context context, String adId, int offsetY, int width, float height) {
        Activity activity = activityOf(context);
        if (activity != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) height, Gravity.TOP);
            params.topMargin = offsetY;
            showBanner(activity, adId, contentOf(activity, null), params, null);
        }
    }

    /**
     * Only queues one ad for the id; offset and size are unused.
     */
    public void preloadBannerNoShow(Context context, String adId, int offsetY, int width, float height) {
        keepEmbedded(context, adId);
    }

    /**
     * With isCacheBanner, the banner stays registered and hidden, and its timer keeps running but
     * skips fills while the banner is not shown. Otherwise it is unregistered and detached without
     * OnClose, unlike closeBanner.
     */
    public void hideBanner(String adId, boolean isCacheBanner) {
        Banner banner = mBanners.get(adId);
        if (banner == null) {
            return;
        }
        if (isCacheBanner) {
            banner.view.setVisibility(View.GONE);
        } else {
            mBanners.remove(adId);
            mHandler.removeCallbacks(banner.refresh);
            UIUtils.removeFromParent(banner.view);
        }
    }

    /**
     * An unknown id does nothing; type is unused, and OnClose gets empty strings and 0.0.
     */
    public void closeBanner(String adId, String type) {
        Banner banner = mBanners.remove(adId);
        if (banner == null) {
            return;
        }
        mHandler.removeCallbacks(banner.refresh);
        UIUtils.removeFromParent(banner.view);
        if (banner.callBack != null) {
            banner.callBack.OnClose("", "", 0.0);
        }
    }

    /**
     * Stored even before the banner exists, so a later first show picks it up; for an existing
     * banner the timer restarts from now.
     */
    public void setBannerRefresh(String adId, int seconds) {
        mBannerRefresh.put(adId, seconds);
        Banner banner = mBanners.get(adId);
        if (banner != null) {
            scheduleRefresh(banner);
        }
    }

    /**
     * Queues one ad; width and height are unused.
     */
    public void preloadNative(Context context, String adId, int width, int height) {
        keepEmbedded(context, adId);
    }

    /**
     * Every call adds another holder, tracked under type for closeNativeAd. Sizes are percentages,
     * so width 50 on a 1080-pixel-wide screen gives 1080 * 50 / 100 = 540 pixels, with integer
     * division cutting any fraction.
     */
    public View showNative(final String type, Activity activity, SizeType sizeType, String adId, ViewGroup parentView, int width, int height, boolean cache, final INativeCallBack callBack) {
        final FrameLayout view = new FrameLayout(activity);
        // Percent: width and height are percent of the screen's
        contentOf(activity, parentView).addView(view, new FrameLayout.LayoutParams(UIUtils.getScreenWidth(activity) * width / 100, UIUtils.getScreenHeight(activity) * height / 100));
        List<View> shown = mShownNatives.get(type);
        if (shown == null) {
            shown = new ArrayList<>();
            mShownNatives.put(type, shown);
        }
        shown.add(view);
        // There is no onLoad override, so a successful load reports nothing until the SDK's show
        // event.
        fill(view, adId, new AdEvents() {
            @Override
            void onLoadFail(NGAdError error) {
                callBack.OnShowFailed(String.valueOf(error.getCode()), error.getMsg());
            }

            @Override
            public void onAdShow(NGAd ad) {
                callBack.OnShow(mPlatform.value(), 0.0);
            }

            @Override
            public void onAdClick(NGAd ad) {
                callBack.OnClick(mPlatform.value(), 0.0);
            }

            @Override
            public void onAdClose(NGAd ad) {
                UIUtils.removeFromParent(view);
                mShownNatives.get(type).remove(view);
                callBack.OnClose("", "", 0.0);
            }
        });
        // Queues an extra ad after this fill was requested, for the next showNative of the id.
        if (cache) {
            keepEmbedded(activity, adId);
        }
        return view;
    }

    /**
     * Detaches every holder shown for the type and forgets them; adId is unused and no OnClose is
     * reported.
     */
    public void closeNativeAd(String adId, String type) {
        List<View> shown = mShownNatives.remove(type);
        if (shown != null) {
            for (View view : shown) {
                UIUtils.removeFromParent(view);
            }
        }
    }

    public void closeFeedAd(String adId, String type) {
        closeNativeAd(adId, type);
    }

    /**
     * Sends count separate loads, and each success queues one ad; a zero or negative count loads
     * nothing.
     */
    public void preloadNativeEx(Context context, String adId, int count) {
        for (int i = 0; i < count; i++) {
            keepEmbedded(context, adId);
        }
    }

    /**
     * The holder is never attached or tracked here. OnViewRender gets it just before fill adds the
     * ad's view to it, within the same call.
     */
    public void getNativeExAd(Activity activity, String type, String adId, final INativeExViews views) {
        final FrameLayout view = new FrameLayout(activity);
        fill(view, adId, new AdEvents() {
            @Override
            void onLoad(NGAd ad) {
                views.OnViewRender(view, "");
            }

            @Override
            void onLoadFail(NGAdError error) {
                views.OnShowFailed(error.toString());
            }

            @Override
            public void onAdShow(NGAd ad) {
                views.OnShow(mPlatform.value());
            }

            @Override
            public void onAdClick(NGAd ad) {
                views.OnClick("");
            }

            @Override
            public void onAdClose(NGAd ad) {
                views.OnClose("", "");
            }
        });
    }
}
