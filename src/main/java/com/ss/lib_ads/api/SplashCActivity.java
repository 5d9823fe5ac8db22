/*
 * Hosts a full-screen splash ad. onCreate sizes the ad container to the screen and starts an
 * asynchronous load through NGAdSdk. It also runs a progress bar that advances one percent every
 * 390 ms, alongside a 40 s timeout. The render callback attaches the ad view to the container, and
 * show, click and close events are forwarded to SplashAdManager with a price of 0.0. A load
 * failure sets loadPending, and the next even-numbered progress tick reloads the ad, up to
 * retryCount times. The close callback, the final failure and the timeout all end in
 * finishActivity, which cancels pending progress messages.
 */
package com.ss.lib_ads.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGAdError;
import cn.alletia.nga.ad.NGSplashAd;
import cn.alletia.nga.config.AdPlacement;

import com.ss.lib_ads.R;
import com.ss.lib_ads.SplashAdManager;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.UIUtils;

public class SplashCActivity extends FragmentActivity {
    private String tag = "SplashCActivity";
    private NGSplashAd splashAd;
    /**
     * Set true by the show callback and by any close; updateProgress reads it to decide whether
     * the 40 s timeout may be cancelled.
     */
    private boolean adDismissed = false; //广告是否已展示或关闭
    private NGSplashAd.SplashAdListener splashListener;
    private NGAdBase.SplashAdListener loadListener;
    private FrameLayout frameLayout;
    private String adId, adType;
    private int timeoutMillis = 8000;
    /**
     * Reloads allowed after load failures: with 7, the first seven failures each schedule a reload
     * and the eighth finishes the activity.
     */
    private int retryCount = 7;
    /**
     * Set by a load failure and consumed by the next even progress tick below 100, which posts the
     * reload.
     */
    private boolean loadPending = false;
    private Activity activity;
    /**
     * Static and bound to the main looper; the reload and hide-progress tasks are posted here
     * rather than on handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    //进度文字
    public TextView progressText;
    //进度条
    public ProgressBar progressBar;
    //进度条容器
    public RelativeLayout progressLayout;
    //进度
    public int progress;
    /**
     * Guards finishActivity so finish() runs once even when close, final failure and timeout
     * overlap.
     */
    public boolean finished = false;
    public PopupWindow popupWindow;
    public ViewGroup.LayoutParams layoutParams;

    /**
     * Back presses are ignored, so the activity leaves only through finishActivity.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Carries the progress ticks and the timeout; built with the no-argument Handler constructor,
     * it uses the looper of the thread creating the activity.
     */
    public final ProgressHandler handler = new ProgressHandler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADLog.d(tag, "SplashActivity onCreate");
        setContentView(R.layout.activity_splash_kuaichuan);
        activity = this;

        progressText = findViewById(R.id.progressTv);
        progressBar = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progressLay);
        View logo = findViewById(R.id.appLogo);
        ImageView bottomIcon = findViewById(R.id.bottomIcon);

        Intent intent = getIntent();
        adId = intent.getStringExtra("adId");
        adType = intent.getStringExtra("adType");
        // The default of -1 means no icon; any negative value hides the logo area.
        int bottomIconRes = intent.getIntExtra("bottomIcon", -1);
        // 展示底部logo
        if (bottomIconRes < 0) {
            logo.setVisibility(View.GONE);
        } else {
            bottomIcon.setImageResource(bottomIconRes);
            logo.setVisibility(View.VISIBLE);
        }
        // FrameLayout
        frameLayout = findViewById(R.id.fl);
        // 设置横向或者纵向
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        // Landscape locks to sensor landscape and hides the logo, while portrait keeps the logo
        // setting chosen above; both size the container to the full display.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ADLog.i(tag, "ORIENTATION_LANDSCAPE");
            //横向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            logo.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ADLog.i(tag, "ORIENTATION_PORTRAIT");
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            if (bottomIconRes < 0) {
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            } else {
                layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            }
        }
        this.layoutParams = layoutParams;

        ADLog.i(tag, "SplashActivity mLayoutParams.width=" + layoutParams.width + ",mLayoutParams.height=" + layoutParams.height);

        // 加载广告
        if (!loadAdAndCheck()) {
            // Scheduled only when no show or close has happened yet: the first tick comes in 390
            // ms, and a 40 s timeout finishes the activity unless an ad show cancels it.
            handler.sendEmptyMessageDelayed(MSG_PROGRESS_PROCESS, 39 * 10L);
            handler.sendEmptyMessageDelayed(MSG_PROGRESS_TIMEOUT, 40000);
        }
    }

    /**
     * 加载广告
     *
     * @return 广告是否已展示或关闭
     */
    private boolean loadAdAndCheck() {
        ADLog.i(tag, "SplashActivity mAdId:" + adId);
        loadSplashAd();
        // Because the load is asynchronous, this is true only if a show or close callback already
        // ran before loadSplashAd returned.
        return adDismissed;
    }

    /**
     * Builds fresh load and display listeners; every loadSplashAd calls this, so each attempt
     * replaces the previous listener objects.
     */
    private void initListeners() {
        // 开屏广告加载与渲染回调接口
        loadListener = new NGAdBase.SplashAdListener() {
            // 广告加载失败时回调
            @Override
            public void onSplashLoadFail(NGAdError error) {
                // Read before decrementing, so the flag sent to SplashAdManager says whether
                // another attempt will follow: counts 7 down to 1 give true, while 0 gives false
                // and finishes.
                int retry = getRetryCount();
                ADLog.i(tag, "SplashActivity this.mRetry:" + retry + ", errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                SplashAdManager.getInstance().onSplashNoAdError(retry > 0, error.toString());
                if (retry > 0) {
                    // The reload waits for the next even progress tick; if progress has already
                    // reached 100, no tick comes and the timeout ends the activity.
                    setLoadPending(true);
                    decrementRetryCount();    //递减
                } else {
                    finishActivity();
                }
            }

            // 广告拉取成功时回调
            @Override
            public void onSplashLoadSuccess(NGSplashAd ad) {
                ADLog.d(tag, "splash load success");
            }

            // 广告渲染失败时回调
            @Override
            public void onSplashRenderFail(NGSplashAd ad, NGAdError error) {
                ADLog.d(tag, "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
            }

            // 广告渲染成功时回调
            @Override
            public void onSplashRenderSuccess(NGSplashAd ad) {
                ADLog.d(tag, "splash render success");
                if (ad != null) {
                    splashAd = ad;
                    // The view is attached only when the mediation manager reports ready;
                    // otherwise nothing is shown and the timeout ends the activity.
                    if (ad.getMediationManager() != null && ad.getMediationManager().isReady()) {
                        // Registered before the view is added, so show, click and close reach
                        // splashListener.
                        ad.setSplashAdListener(splashListener);
                        View splashView = ad.getSplashView();
                        // A view can have only one parent, so it is detached before being added;
                        // clearing the container drops any view from an earlier attempt.
                        UIUtils.removeFromParent(splashView);
                        getFrameLayout().removeAllViews();
                        getFrameLayout().addView(splashView);
                    }
                }
            }
        };

        // 广告展示、点击与关闭回调接口
        splashListener = new NGSplashAd.SplashAdListener() {
            // 广告点击时回调
            @Override
            public void onSplashAdClick(NGSplashAd ad) {
                ADLog.d(tag, "splash click");
                // The price is always reported as 0.0; the ad's own price is not read.
                SplashAdManager.getInstance().onSplashAdClick(0.0);
            }

            // 广告关闭时回调
            @Override
            public void onSplashAdClose(NGSplashAd ad, int closeType) {
                // Any close, including other types, marks dismissed and finishes.
                if (closeType == NGSplashAd.CLOSE_SKIP) {
                    ADLog.d(tag, "开屏广告点击跳过");
                    ADLog.i("SplashActivity onSplashAdSkip");
                    SplashAdManager.getInstance().onSplashAdSkip();
                } else if (closeType == NGSplashAd.CLOSE_COUNTDOWN) {
                    ADLog.d(tag, "开屏广告点击倒计时结束");
                    ADLog.i("SplashActivity onAdDismiss");
                    SplashAdManager.getInstance().onSplashAdDismiss(0.0);
                } else if (closeType == NGSplashAd.CLOSE_CLICK) {
                    ADLog.d(tag, "点击跳转");
                    ADLog.i("SplashActivity onAdDismiss");
                    SplashAdManager.getInstance().onSplashAdDismiss(0.0);
                }
                adDismissed = true;
                finishActivity();
            }

            // 广告展示时回调
            @Override
            public void onSplashAdShow(NGSplashAd ad) {
                ADLog.i(tag, "SplashActivity onAdShow");
                // Set before updateProgress so its completion branch sees it and cancels the
                // timeout; 99 plus one gives exactly 100.
                adDismissed = true;
                updateProgress(99);
                SplashAdManager.getInstance().onSplashAdShow(0.0);
            }

        };
    }

    /**
     * 获取FrameLayout
     */
    private FrameLayout getFrameLayout() {
        return frameLayout;
    }

    /**
     * 结束Activity
     */
    public void finishActivity() {
        // Removes pending ticks and the timeout from handler only; tasks already posted on
        // mainHandler still run.
        handler.removeCallbacksAndMessages(null);
        if (!finished) {
            finished = true;
            finish();
        }
    }

    //加载开屏广告
    public void loadSplashAd() {
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(UIUtils.getScreenWidth(this), UIUtils.getScreenHeight(this))
                .build();
        // 获取广告管理器
        NGAdBase adNative = NGAdSdk.getAdManager().createAdNative(this);
        // Must precede the load call because the loadListener field is passed to it.
        initListeners();
        // 开屏广告拉取&展示
        adNative.loadSplashAd(adPlacement, loadListener, 3500);
    }


    // 递减重试计数
    private void decrementRetryCount() {
        retryCount--;
    }

    // 获取重试计数
    private int getRetryCount() {
        return retryCount;
    }

    // 设置重试标志
    private void setLoadPending(boolean flag) {
        loadPending = flag;
    }

    /**
     * Task用于重新加载广告
     */
    public class StartAdTask implements Runnable {
        @Override
        public void run() {
            // The return value is ignored here; a repeated failure comes back through
            // onSplashLoadFail.
            SplashCActivity.this.loadAdAndCheck();
        }
    }

    /**
     * Message codes: a tick advances the progress, and the timeout finishes the activity.
     */
    private static final int MSG_PROGRESS_PROCESS = 1002;
    private static final int MSG_PROGRESS_TIMEOUT = 1000;

    //广告进度进行中
    public final void updateProgress(int progresstoupdate) {
        //判断UI存活
        if (!isFinishing() && !isDestroyed()) {
            // If any progress view is missing, nothing is updated and no further tick is posted,
            // leaving only the timeout.
            if (progressText != null && progressBar != null && progressLayout != null) {
                // Each call stores its argument plus one, so ticks passing the current value
                // advance one percent at a time: 100 ticks × 390 ms = 39 s, just before the 40 s
                // timeout.
                this.progress = progresstoupdate + 1;
                ADLog.i(tag, "SplashActivity updateProgress = " + this.progress);
                // At 100 the tick chain stops, because this branch posts no further tick.
                if (this.progress >= 100) {
                    //进度完成
                    progressText.setText("加载中..." + this.progress + "%");
                    progressBar.setProgress(this.progress);
                    //延迟隐藏进度条
                    mainHandler.postDelayed(new HideProgressTask(), 80);
                    // Once the ad shows this also removes the 40 s timeout message; until then the
                    // timeout stays and finishes the activity.
                    if (adDismissed) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } else {
                    //需要重试时重新加载广告
                    if (loadPending && this.progress % 2 == 0) {
                        // Cleared so that one failure triggers one reload; for example, a failure
                        // at progress 5 is retried on the tick that sets 6, and the reload runs 80
                        // ms later.
                        setLoadPending(false);
                        mainHandler.postDelayed(new StartAdTask(), 80);
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    progressText.setText("加载中" + this.progress + "%");
                    progressBar.setProgress(this.progress);
                    // Posts the next tick; the chain repeats until progress reaches 100 or the
                    // activity finishes.
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS_PROCESS, 39 * 10L);
                }
            }
        }
    }

    /**
     * Task用于隐藏进度
     */
    public class HideProgressTask implements Runnable {
        @Override
        public void run() {
            // Runs 80 ms after posting on mainHandler, so the activity may have finished in the
            // meantime.
            if (!SplashCActivity.this.isFinishing() && !SplashCActivity.this.isDestroyed() && SplashCActivity.this.progressLayout != null) {
                ADLog.i(tag, "SplashActivity 隐藏进度条");
                SplashCActivity.this.progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 倒计时进度 handler管理
     */
    public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ADLog.i(tag, "SplashActivity handleMsg msg.what = " + msg.what);
            if (msg.what == MSG_PROGRESS_PROCESS) {
                // Passes the current value; updateProgress adds one to it.
                updateProgress(SplashCActivity.this.progress);
            } else {
                if (msg.what == MSG_PROGRESS_TIMEOUT) {
                    ADLog.i(tag, "SplashActivity 已超时，跳到主页面");
                    // Reached at 40 s unless an ad show removed the message or the activity
                    // already finished.
                    SplashCActivity.this.finishActivity();
                }
            }
        }
    }

}
