/*
 * Routes game requests for interstitial ads, interstitial videos, rewarded videos and the splash
 * ad to the AdsManager singleton, passing the activity that Utils.getUnityActivity() returns. All
 * state is static: the listener callbacks set flags such as mIsStartedVideo and
 * mIsStartedInteractionAD and time stamps, and the Show methods read those to refuse overlapping
 * or too-frequent requests. Init should run first; until it does, interstitial videos are
 * requested at the 100x100 default size. Every time value is in whole seconds from getCurTime, and
 * events go to the IADCallBack set by SetAdCallBack, tagged with the name given to the most recent
 * Show call.
 */
package com.ss.fire.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ess.game.R;
import com.ss.fire.AutoTask;
import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.UMengEvent;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.ISpashCallBack;

public class AdManager {
    /**
     * Game-side listener for open, click, close and error events; may be null, and every forward
     * checks it first.
     */
    private static IADCallBack mADCallBack = null;
    private static Context mContext;
    /**
     * Set after each interstitial video request and cleared only by OnClose, so finding it still
     * true on the next request counts as a request that never closed.
     */
    private static boolean bInterVideoShow = false;
    private static long nAppBootTime = 0;
    private static int mHeight = 100;
    private static long nInterVideoLastTime = 0;
    private static long nNoAdCD = 30;
    private static long nInteractionCD = 30;
    private static long nInterVideoCD = 40;
    private static long nRewardVideoCD = 40;
    private static long nRewardVideoLastTime = 0;
    private static long nInteractionLastTime = 0;
    private static ProgressDialog mProgressDialog = null;
    /**
     * Shared by interstitial and rewarded videos: true from a video's show event until its close,
     * completion or error, and either Show method consults it.
     */
    private static boolean mIsStartedVideo = false;
    private static boolean mIsStartedInteractionAD = false;
    /**
     * A run of this many unclosed interstitial video requests switches the last argument of
     * showInteractionVideoAd to true.
     */
    private static int nInterVideoShowFailLimit = 2;
    private static int nCurInterVideoShowFail = 0;
    /**
     * Counts requests refused while a video plays: at 0 and 1 the request is refused and the count
     * rises, at 2 it resets to 0 and the request proceeds, so the third attempt in a row always
     * gets through.
     */
    public static int mInterVideoFailCount = 0;
    public static int mRewardFailCount = 0;
    private static int mWidth = 100;
    /**
     * Names from the latest Show calls, echoed back in every mADCallBack event for that ad type.
     */
    private static String InterVideoAdName = "";
    private static String RewardAdName = "";
    /**
     * getRealMetrics reports the full physical display size, including system bars, and that size
     * is used for each interstitial video request.
     */
    public static void Init(Context context) {
        AdManager.mContext = context;
        nAppBootTime = getCurTime();
        WindowManager wm = (WindowManager) AdManager.mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        nCurInterVideoShowFail = 0;
    }

    public static void SetAdCallBack(IADCallBack callBack) {
        mADCallBack = callBack;
    }

    /**
     * On show it marks a video as playing, stamps the time and clears the unclosed-request count;
     * on close it clears all three video flags so the next request starts fresh.
     */
    private static IInteractionCallBack mInteractionVideoCallBack = new IInteractionCallBack() {
        @Override
        public void OnClose() {
            Utils.i("插屏视频OnClose");
            bInterVideoShow = false;
            nCurInterVideoShowFail = 0;
            mIsStartedVideo = false;
            if (mADCallBack != null) {
                mADCallBack.onClose(InterVideoAdName);
            }
        }

        @Override
        public void OnClick() {
            Utils.i("插屏视频OnClick");
            if (mADCallBack != null) {
                mADCallBack.onClicked(InterVideoAdName);
            }
        }

        @Override
        public void OnShow() {
            Utils.i("插屏视频OnShow");
            mIsStartedVideo = true;
            nInterVideoLastTime = getCurTime();
            nCurInterVideoShowFail = 0;
            UMengEvent.InterVideoAdPageShow();
            if (mADCallBack != null) {
                mADCallBack.onOpenResult(true, InterVideoAdName);
            }
        }

        @Override
        public void onAdLoad() {
            Utils.i("插屏视频OnAdLoaded");
        }

        @Override
        public void onAdLoadError(String msg) {
            Utils.i("插屏视频onAdLoadError:" + msg);
        }

        @Override
        public void onAdRenderFail(String error) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSkipped() {
        }
    };

    /**
     * Tracks only the interstitial-in-progress flag and its time stamp and resets the "apad" task
     * cooldown; unlike the video listeners it forwards nothing to mADCallBack.
     */
    private static IInteractionCallBack mInteractionAdCallBack = new IInteractionCallBack() {
        @Override
        public void OnClose() {
            Utils.i("插屏OnClose");
            mIsStartedInteractionAD = false;
        }

        @Override
        public void OnClick() {
            Utils.i("插屏OnClick");
        }

        @Override
        public void OnShow() {
            Utils.i("插屏OnShow");
            mIsStartedInteractionAD = true;
            nInteractionLastTime = getCurTime();
            AutoTask.ResetTaskCD("apad");
            UMengEvent.InterAdPageShow();
        }

        @Override
        public void onAdLoad() {
            Utils.i("插屏OnAdLoaded");
        }

        @Override
        public void onAdLoadError(String msg) {
            Utils.i("插屏onAdLoadError:" + msg);
        }

        @Override
        public void onAdRenderFail(String error) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSkipped() {
        }
    };

    /**
     * Refused while any interstitial or video is showing, then held to nInteractionCD seconds:
     * with the last stamp at 100, a call at 125 (gap 25) is only logged and a call at 131 (gap 31)
     * goes ahead.
     */
    public static void ShowInteractionAd() {
        long curTime = getCurTime();
        if (mIsStartedInteractionAD || mIsStartedVideo)
            return;
        if (curTime - nInteractionLastTime > nInteractionCD) {
            AdsManager.GetInstance().showInteractionAd("interaction", Utils.getUnityActivity(), 100, 100, mInteractionAdCallBack);
            // Stamped at request time as well as in OnShow, so a request that never shows still
            // starts the cooldown.
            nInteractionLastTime = getCurTime();
            Utils.i("ShowInteractionAd");
        } else {
            Utils.i("ShowInteractionAd nInteractionLastTime=" + nInteractionLastTime + " curTime=" + curTime);
        }
    }

    /**
     * Posts the request to the UI thread with true as the last argument, the same value
     * ShowInteractionVideoAd passes once its fail limit is reached, and touches none of the
     * tracking flags.
     */
    public static void LoadInteractionVideoAd() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsManager.GetInstance().showInteractionVideoAd(Utils.getUnityActivity(), mWidth, mHeight, mInteractionVideoCallBack, true);
            }
        });
    }

    public static void ShowInteractionVideoAd(String adName) {
        InterVideoAdName = adName;
        // Same refusal gate as ShowRewardVideo, with its own counter but the shared playing flag.
        if (mIsStartedVideo && mInterVideoFailCount <= 1) {
            mInterVideoFailCount += 1;
            Utils.i("视频正在播放中.." + mInterVideoFailCount);
            return;
        }
        mInterVideoFailCount = 0;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request arriving while the previous one never closed counts as a failure.
                if (bInterVideoShow)
                    nCurInterVideoShowFail += 1;

                boolean bFail = false;
                // With a limit of 2: first request count 0 and false, second unclosed request
                // count 1 and false, third count 2 and true.
                if (nCurInterVideoShowFail >= nInterVideoShowFailLimit)
                    bFail = true;
                AdsManager.GetInstance().showInteractionVideoAd(Utils.getUnityActivity(), mWidth, mHeight, mInteractionVideoCallBack, bFail);
                bInterVideoShow = true;
                // Resetting to 1 rather than 0 means the next unclosed request hits the limit
                // again at once; only OnShow or OnClose brings the count back to 0.
                if (bFail)
                    nCurInterVideoShowFail = 1;
            }
        });
    }

    /**
     * Does nothing unless StoreInfo reports ads enabled; the listener only logs and tells the game
     * nothing.
     */
    public static void ShowSplash() {
        Utils.i("ShowSplash");
        if (!StoreInfo.IsAdEnable()){
            return;
        }
        ISpashCallBack mISpashCallBack = new ISpashCallBack() {
            @Override
            public void onSplashAdShow(double ecpm) {
                Utils.i("onSplashAdShow:");
            }

            @Override
            public void onSplashAdClick(double ecpm) {
                Utils.i("onSplashAdClick:");
            }

            @Override
            public void onSplashAdSkip() {

            }

            @Override
            public void onSplashAdTick(long ms) {

            }

            @Override
            public void onSplashAdDismiss(double ecpm) {

            }

            @Override
            public void onSplashNoAdError(boolean isOpen, String msg) {
                Utils.i("onSplashNoAdError:" + msg);
            }

            @Override
            public void onSplashAdLoaded() {
                Utils.i("onSplashAdLoaded:");
            }
        };
        AdsManager.GetInstance().showSplash("splash", Utils.getUnityActivity(), "", R.drawable.kaipinglogo, false, mISpashCallBack);
    }


    /**
     * onAdReward reports success with onOpenResult; the loading dialog is hidden on show,
     * complete, close, skip and error, so whichever arrives first removes it.
     */
    private static IRewardVideoCallBack mRewardVideoCallBack = new IRewardVideoCallBack() {
        @Override
        public void onAdReward() {
            Utils.i("reward onAdReward");
            if (mADCallBack != null) {
                mADCallBack.onOpenResult(true, RewardAdName);
            }
            AutoTask.ResetTaskCD("apad");
        }

        @Override
        public void onAdClicked() {
            Utils.i("reward onAdClicked");
            if (mADCallBack != null) {
                mADCallBack.onClicked(RewardAdName);
            }
        }

        @Override
        public void onAdComplete() {
            // Completion clears the playing flag before the close event, so a new video may be
            // requested while the finished one is still on screen.
            mIsStartedVideo = false;
            Utils.i("reward onPlayEnd");
            hideLoadingDialog();
        }

        @Override
        public void onAdClosed() {
            Utils.i("reward OnClose");
            hideLoadingDialog();
            mIsStartedVideo = false;
            if (mADCallBack != null) {
                mADCallBack.onClose(RewardAdName);
            }
        }

        @Override
        public void onAdSkipped() {
            hideLoadingDialog();
        }

        @Override
        public void onAdError(String s) {
            Utils.i("reward onError ==" + s);
            hideLoadingDialog();
            mIsStartedVideo = false;
            if (mADCallBack != null) {
                mADCallBack.onError(RewardAdName);
            }
        }

        @Override
        public void onAdShown() {
            Utils.i("reward onAdShown");
            mIsStartedVideo = true;
            hideLoadingDialog();
            UMengEvent.RewardAdPageShow();
        }

        @Override
        public void onAdLoad() {
        }

        @Override
        public void onAdLoadError(String msg) {

        }
    };

    /**
     * curTime is read before posting and stored only if the SDK accepts the request.
     */
    public static void ShowRewardVideo(String adName) {
        RewardAdName = adName;
        long curTime = getCurTime();
        if (mIsStartedVideo && mRewardFailCount <= 1) {
            mRewardFailCount += 1;
            Utils.i("视频正在播放中.." + mRewardFailCount);
            return;
        }
        mRewardFailCount = 0;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean ret = AdsManager.GetInstance().showRewardVideo("reward", Utils.getUnityActivity(), mRewardVideoCallBack);
                Utils.i("ShowRewardVideo: " + ret);
                // Success shows a "Playing video.." spinner that onAdShown dismisses; failure
                // shows "No ads for now..", which stays until the user cancels it or another hide
                // call runs.
                if (ret) {
                    AdManager.showLoadingDialog("播放视频..");
                    nRewardVideoLastTime = curTime;
                } else {
                    AdManager.showLoadingDialog("暂时没有广告..");
                }
            }
        });
    }

    /**
     * Whole seconds since the epoch; every cooldown and time stamp here uses this unit.
     */
    public static long getCurTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Only dismisses; the dialog object is kept and reused by the next showLoadingDialog.
     */
    public static void hideLoadingDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * True when the calling thread is the one that owns the main Looper.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Lazily creates one spinner dialog bound to the activity current at the first call, then
     * reuses it, replacing only the message; it is cancelable so the user can close it with Back.
     */
    public static void showLoadingDialog(final String msg) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(Utils.getUnityActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }
}
