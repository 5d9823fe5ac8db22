/*
 * Drives MainActivity and AdManager's static entry points the way the game does, covering consent,
 * the splash, interstitials, interstitial videos and reward videos. setUp resets AdManager statics
 * that survive between tests and installs a callback that writes each game event into one string.
 * The helpers start the launcher, accept consent, read recorded activity starts and find the
 * full-screen ad on top, and the tests chain them through the shared activity field.
 */
package com.ss.fire;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ess.game.R;
import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.ad.AdManager;
import com.ss.fire.utils.AdStatisticsHelper;
import com.ss.fire.utils.PrivacyDialogV2;
import com.ss.fire.utils.SPUtil;
import com.ss.fire.utils.StoreInfo;
import com.ss.lib_ads.api.SplashCActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it is joined: MainActivity started as Android does, then AdManager's static calls
 * (the game's scripts), through the NGA stand-in's plain ads.
 */
@RunWith(RobolectricTestRunner.class)
public class FireTest {
    /**
     * Set by start() and read by nextStarted() and the preference checks, so start() must run
     * first.
     */
    private MainActivity activity;
    /**
     * Each event is added as "kind:args " with a trailing space, and tests compare the whole
     * string, so event order matters.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        // AdManager's and AdStatisticsHelper's statics outlive a test in Robolectric's class loader
        AdStatisticsHelper.bInit = false;
        // Failure counters are reset so that counts left by an earlier test cannot change whether
        // ads are shown.
        AdManager.mInterVideoFailCount = 0;
        AdManager.mRewardFailCount = 0;
        // These statics are private, so they are set through reflection.
        setStatic("mIsStartedVideo", false);
        setStatic("mIsStartedInteractionAD", false);
        // Zero puts the last interstitial in the past, so a test's first interstitial is not held
        // back by a cooldown carried over from another test.
        setStatic("nInteractionLastTime", 0L);
        AdManager.SetAdCallBack(new IADCallBack() {
            @Override
            public void onOpenResult(boolean success, String adName) {
                calls.append("open:" + success + ":" + adName + " ");
            }

            @Override
            public void onClicked(String adName) {
                calls.append("click:" + adName + " ");
            }

            @Override
            public void onClose(String adName) {
                calls.append("close:" + adName + " ");
            }

            @Override
            public void onError(String adName) {
                calls.append("error:" + adName + " ");
            }
        });
    }

    private static void setStatic(String name, Object value) throws Exception {
        // getDeclaredField finds private fields; if a field is renamed this throws and setUp fails
        // before any test runs.
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is used because the fields are static.
        field.set(null, value);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the launcher; returns the consent dialog, null when none shows. */
    private PrivacyDialogV2 start() {
        // Returns null when consent is already stored, since no dialog is shown then; agree()
        // assumes a dialog and would throw a NullPointerException.
        activity = Robolectric.setupActivity(MainActivity.class);
        idle(0);
        return (PrivacyDialogV2) activity.getFragmentManager().findFragmentByTag("ProtocolDialog");
    }

    private void agree() {
        start().getView().findViewById(R.id.btn_agree).performClick();
        idle(0);
    }

    private Intent nextStarted() {
        // Each call takes one recorded start off the queue, so a second call returns null unless
        // another activity was started.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** The stand-in's full-screen ad now on top: a tap is a click, child 1 its close control. */
    private static ViewGroup ad() {
        // Valid only when the newest dialog is a full-screen ad; after a loading dialog the ad
        // becomes the newest only once the looper has idled.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void consentDialogAgreeStoresConsentAndGoesOn() {
        PrivacyDialogV2 dialog = start();
        // The dialog cannot be cancelled, so leaving it needs one of its two buttons.
        assertFalse(dialog.isCancelable());
        assertEquals("用户须知", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        // Consent starts unset in each test's fresh application, which shows the next assertion is
        // caused by the tap.
        assertFalse(StoreInfo.isUserAgree());
        dialog.getView().findViewById(R.id.btn_agree).performClick();
        idle(0);
        assertTrue(StoreInfo.isUserAgree());
        // The fragment is gone after the tap, and statistics have been initialised as part of
        // agreeing.
        assertNull(activity.getFragmentManager().findFragmentByTag("ProtocolDialog"));
        assertTrue(AdStatisticsHelper.isInit());
    }

    @Test
    public void declineReportsFalseAndMovesTheTaskBack() {
        start().getView().findViewById(R.id.btn_disagree).performClick();
        idle(0);
        // Declining sends the task to the back and starts nothing: no consent, no statistics and
        // no splash.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(StoreInfo.isUserAgree());
        assertFalse(AdStatisticsHelper.isInit());
        assertNull(nextStarted());
    }

    @Test
    public void storedConsentSkipsTheDialog() {
        // With consent stored before launch, no dialog appears and an activity is started at once.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_agree", true);
        assertNull(start());
        assertNotNull(nextStarted());
    }

    /** Both branches of the link handler: the user-agreement href, and any other. */
    @Test
    public void policyLinksOpenTheirPagesInWebViewDialogs() {
        TextView content = (TextView) start().getView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The spans are expected in text order, user agreement first and privacy policy second;
        // pages holds a title and a URL for each, read as pages[2*i] and pages[2*i+1].
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"《用户协议》", "http://docs.example/permission/user.html", "《隐私政策》", "http://docs.example/permission/privacy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Dialog page = ShadowDialog.getLatestDialog();
            assertEquals(pages[2 * i], shadowOf(page).getTitle().toString());
            // Each page dialog's content frame holds a WebView as its first child, and the
            // WebView's last loaded URL is compared.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(pages[2 * i + 1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void oaidIsStoredAndARepeatCallDoesNothing() {
        agree();
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), 0);
        // The OAID is stored in the preferences named after the package, and it must match the
        // value held in the static field.
        String oaid = sp.getString("oaid", "");
        assertFalse(oaid.isEmpty());
        assertEquals(AdStatisticsHelper.mOaId, oaid);
        SPUtil.put(activity, "oaid", "kept");
        // A second init leaves the overwritten "kept" value alone, which shows the repeat call
        // does no work.
        AdStatisticsHelper.init(activity);
        assertEquals("kept", sp.getString("oaid", ""));
    }

    @Test
    public void agreeStartsTheAdsAndTheSplash() {
        agree();
        Intent splash = nextStarted();
        assertEquals(SplashCActivity.class.getName(), splash.getComponent().getClassName());
        // The default of -1 would show up if the bottomIcon extra were missing.
        assertEquals(R.drawable.kaipinglogo, splash.getIntExtra("bottomIcon", -1));
    }

    @Test
    public void splashIsSkippedWhenAdsAreOff() {
        agree();
        // Takes the splash started by agreeing off the queue, so the null below reflects only
        // ShowSplash.
        nextStarted();
        SPUtil.put(activity, "ad_enable", false);
        AdManager.ShowSplash();
        assertNull(nextStarted());
    }

    @Test
    public void interstitialResetsApadAndReportsUMeng() {
        agree();
        // The map is cleared first, so finding "apad" afterwards proves the interstitial put it
        // there.
        AutoTask.mTaskCDStart.clear();
        AdManager.ShowInteractionAd();
        idle(0);
        assertTrue(AutoTask.mTaskCDStart.containsKey("apad"));
        assertEquals("onEvent inter_ad_page_show", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void interstitialWaitsOutItsCooldownAndNeverCoversAVideo() throws Exception {
        agree();
        AdManager.ShowInteractionAd();
        idle(0);
        // Closing the first interstitial starts the cooldown; the dialog count is saved as the
        // baseline.
        ad().getChildAt(1).performClick();
        int shown = ShadowDialog.getShownDialogs().size();
        AdManager.ShowInteractionAd();
        idle(0);
        // A second call during the cooldown opens no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Moving the last show time 31 units back gets past the cooldown, and an interstitial
        // video is then opened.
        setStatic("nInteractionLastTime", AdManager.getCurTime() - 31);
        AdManager.ShowInteractionVideoAd("iv");
        idle(0);
        AdManager.ShowInteractionAd();
        idle(0);
        // Only the video was added; an interstitial is not shown over a playing video.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ad().getChildAt(1).performClick();
        AdManager.ShowInteractionAd();
        idle(0);
        // Once the video is closed, the interstitial shows.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void interstitialVideoEventsReachTheGame() {
        agree();
        AdManager.ShowInteractionVideoAd("iv");
        idle(0);
        ad().performClick();
        ad().getChildAt(1).performClick();
        AdManager.LoadInteractionVideoAd();
        idle(0);
        // Expected order: open on show, click on the tap, close from the close control, then a
        // second open after LoadInteractionVideoAd.
        assertEquals("open:true:iv click:iv close:iv open:true:iv ", calls.toString());
    }

    @Test
    public void whileAVideoPlaysTwoVideoCallsAreDroppedAndTheThirdPasses() {
        agree();
        AdManager.ShowInteractionVideoAd("iv");
        idle(0);
        // The first video's open is cleared so that only the later calls are counted.
        calls.setLength(0);
        for (int i = 0; i < 2; i++) {
            AdManager.ShowInteractionVideoAd("iv");
            AdManager.ShowRewardVideo("r");
        }
        idle(6);
        // Both rounds of calls made while the video plays report nothing, even after six seconds.
        assertEquals("", calls.toString());
        AdManager.ShowInteractionVideoAd("iv");
        AdManager.ShowRewardVideo("r");
        idle(6);
        // The third round gets through for both the interstitial video and the reward video.
        assertEquals("open:true:iv open:true:r ", calls.toString());
    }

    @Test
    public void rewardVideoShowsLoadingThenForwardsRewardClickClose() {
        agree();
        AdManager.ShowRewardVideo("r");
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The loading dialog is shown with this message before the looper runs, and it is hidden
        // once the ad is up.
        assertEquals("播放视频..", shadowOf(loading).getMessage().toString());
        idle(0);
        assertFalse(loading.isShowing());
        ad().performClick();
        idle(6);
        ad().getChildAt(1).performClick();
        // The click comes before the open report, which arrives after the six-second watch; close
        // follows the close control.
        assertEquals("click:r open:true:r close:r ", calls.toString());
    }
}
