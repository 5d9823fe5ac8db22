/*
 * One Recorder can be handed to any of the library's callback slots at once, and each call appends
 * a fixed tag to events, so a test compares the whole list. Callbacks from different interfaces
 * and overloads share the tags show, click and close. The list therefore shows what happened, but
 * not which interface reported it. Arguments are dropped, except the onAdError message and the
 * view passed to OnViewRender.
 */
package com.ss.lib_ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Records, in order, every event that the library's callback interfaces receive.
 */
public class Recorder implements AdInitCallBack, IRewardVideoCallBack, IInteractionCallBack, IBannerCallBack, INativeCallBack, INativeExViews {
    /**
     * Filled in call order and never cleared, so a test that reuses one Recorder also sees the
     * events of its earlier steps.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Holds the last view passed to OnViewRender, and stays null until that callback runs.
     */
    public View rendered;

    private void add(String event) {
        events.add(event);
    }

    @Override public void onSuccess() { add("initSuccess"); }
    @Override public void onFail(String msg) { add("initFail"); }
    @Override public void onAdLoad() { add("load"); }
    @Override public void onAdLoadError(String message) { add("loadError"); }
    /**
     * This is the only tag that keeps its argument; for example, onAdError("timeout") records
     * "error:timeout".
     */
    @Override public void onAdError(String message) { add("error:" + message); }
    @Override public void onAdShown() { add("show"); }
    @Override public void onAdClicked() { add("click"); }
    @Override public void onAdClosed() { add("close"); }
    @Override public void onAdComplete() { add("complete"); }
    @Override public void onAdSkipped() { add("skip"); }
    @Override public void onAdReward() { add("reward"); }
    @Override public void onAdRenderFail(String error) { add("renderFail"); }
    @Override public void OnShow() { add("show"); }
    @Override public void OnClick() { add("click"); }
    @Override public void OnClose() { add("close"); }
    @Override public void onComplete() { add("complete"); }
    @Override public void onSkipped() { add("skip"); }
    @Override public void OnShow(String providerName, double price) { add("show"); }
    @Override public void OnShowFailed(String cause, String error) { add("showFailed"); }
    @Override public void OnClose(String errorCode, String errMsg, double price) { add("close"); }
    @Override public void OnClick(String providerName, double price) { add("click"); }
    @Override public void AutoRefreshed(String providerName, double price) { add("refreshed"); }
    /**
     * The view is stored before the tag is added, so rendered is already set when render appears
     * in events.
     */
    @Override public void OnViewRender(View notImageContainer, String nativeErrorMsg) { rendered = notImageContainer; add("render"); }
    @Override public void OnShowFailed(String error) { add("showFailed"); }
    @Override public void OnClick(String errorCode) { add("click"); }
    @Override public void OnClose(String errorCode, String errMsg) { add("close"); }
    @Override public void OnDislike(String errMsg) { add("dislike"); }
    @Override public void OnShow(String providerName) { add("show"); }
}
