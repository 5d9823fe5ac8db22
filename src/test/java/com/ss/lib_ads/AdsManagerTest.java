/*
 * Tests AdsManager against a platform entry defined in JSON and against the bundled config. Each
 * test resets the singleton and the platform registry through reflection, then drives init,
 * preload, show and close calls. Events are checked through the order recorded in rec.events.
 * Time-dependent steps run by advancing the paused main looper by an exact number of milliseconds.
 */
package com.ss.lib_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.lib_ads.api.SplashCActivity;
import com.ss.lib_ads.core.AdPlatformManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * One "ali" platform with an appKey and one slot of each ad type; the ids i1, v1, r1, b1, n1
     * and x1 are what the tests expect back.
     */
    private static final String CONFIG = "[{\"platform\":\"ali\",\"appId\":\"1\",\"appKey\":\"k\",\"ads\":["
            + "{\"type\":\"interaction\",\"id\":\"i1\"},{\"type\":\"video\",\"id\":\"v1\"},{\"type\":\"reward\",\"id\":\"r1\"},"
            + "{\"type\":\"banner\",\"id\":\"b1\"},{\"type\":\"native\",\"id\":\"n1\"},{\"type\":\"nativeEx\",\"id\":\"x1\"}]}]";

    private Activity activity;
    private AdsManager ads;
    /**
     * Collects callback names in order in events; rendered holds the view handed to the
     * self-render callback.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() throws Exception {
        // the singletons outlive a test
        Field instance = AdsManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field platforms = AdPlatformManager.class.getDeclaredField("mPlatforms");
        platforms.setAccessible(true);
        ((Map<?, ?>) platforms.get(null)).clear();
        // A fresh activity that has been resumed is used for every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdsManager.GetInstance();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View child(View view, int index) {
        return ((ViewGroup) view).getChildAt(index);
    }

    /** The ad of the latest full-screen dialog. */
    private static View fullScreenAd() {
        // Assumes the newest dialog is a full-screen ad whose content frame has the ad as its
        // first child.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return child(dialog.findViewById(android.R.id.content), 0);
    }

    @Test
    public void initFromJsonAndFromShippedFile() {
        // Initialising from JSON succeeds, reports initSuccess exactly once, and keeps the given
        // orientation of 0.
        assertTrue(ads.init(activity, CONFIG, 0, rec));
        assertEquals(Arrays.asList("initSuccess"), rec.events);
        assertTrue(ads.isInit() && ads.isInit1());
        assertEquals(activity.getPackageName(), ads.GetPackageName());
        assertEquals(0, ads.getOrientation());
        assertEquals("i1", ads.InteractionAdId("interaction"));

        // Empty JSON falls back to the bundled file, whose interaction slot id replaces "i1".
        assertTrue(ads.init(activity, "", 1, rec));
        assertEquals("2000002", ads.InteractionAdId("interaction"));
        // one lock-screen receiver for both inits, held by the application, not the activity
        List<ShadowApplication.Wrapper> receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
        assertEquals(1, receivers.size());
        assertSame(RuntimeEnvironment.getApplication().getBaseContext(), receivers.get(0).context);
    }

    @Test
    public void initRules() {
        try {
            // Malformed JSON throws a RuntimeException instead of making init return false.
            ads.init(activity, "[{", 1, rec);
            throw new AssertionError("malformed JSON must throw");
        } catch (RuntimeException expected) {
        }
        // An ali entry with no appKey and no slots is refused, and isInit1 stays false.
        assertFalse(ads.init(activity, "[{\"platform\":\"ali\",\"appId\":\"1\",\"ads\":[]}]", 1, rec));
        assertFalse(ads.isInit1());
        // An unknown platform still gives true, but isInit stays false and no callback fires.
        assertTrue(ads.init(activity, "[{\"platform\":\"other\",\"ads\":[]}]", 1, rec));
        assertFalse(ads.isInit());
        assertTrue(rec.events.isEmpty());
    }

    @Test
    public void splashStartsSplashActivity() {
        ads.init(activity, "", 1, rec);
        // The splash gets its slot id from the bundled config, and the bottom icon value 7 is
        // passed through as an extra.
        ads.showSplash("splash", activity, "", 7, false, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashCActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2000001", started.getStringExtra("adId"));
        assertEquals(7, started.getIntExtra("bottomIcon", -1));
    }

    @Test
    public void rewardVideoPlaysRewardsAndCloses() {
        ads.init(activity, CONFIG, 1, rec);
        ads.preloadRewardAd("reward", activity, 0, 0);
        idle(0);
        // idle(0) lets the posted load finish before the cache is checked.
        assertTrue(ads.isRewardVideoCached());
        // a plain Context: the activity resumed since init shows it
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ads.showRewardVideo("reward", RuntimeEnvironment.getApplication(), rec));
        assertTrue(ads.IsRewardVideoPlaying());
        // Showing uses up the cached ad.
        assertFalse(ads.isRewardVideoCached());
        fullScreenAd().performClick();
        // The click comes first; advancing 5000 ms brings complete and reward, and the close
        // control then ends playback.
        idle(5000);
        child(fullScreenAd(), 1).performClick();
        assertEquals(Arrays.asList("initSuccess", "load", "show", "click", "complete", "reward", "close"), rec.events);
        assertFalse(ads.IsRewardVideoPlaying());
    }

    @Test
    public void interactionShownThenSkipped() {
        ads.init(activity, CONFIG, 1, rec);
        ads.preLoadInteraction("interaction", activity);
        idle(0);
        assertTrue(ads.InteractionCached("interaction"));
        assertTrue(ads.showInteractionAd("interaction", activity, 100, 100, rec));
        // Tapping the close control before the 5000 ms gives skip then close and never complete,
        // and the cached ad is gone afterwards.
        child(fullScreenAd(), 1).performClick();
        idle(5000);
        assertEquals(Arrays.asList("initSuccess", "load", "show", "skip", "close"), rec.events);
        assertFalse(ads.InteractionCached("interaction"));
    }

    @Test
    public void fullScreenVideoLoadsOnShowAndPlaysUntilClosed() {
        ads.init(activity, CONFIG, 1, rec);
        // One video preload fills both the interaction-video cache and the reward cache.
        ads.preloadVideoAd(activity, 0, 0);
        idle(0);
        assertTrue(ads.InteractionVideoCached() && ads.isRewardVideoCached());
        ads.showInteractionVideoAd(activity, 100, 100, rec, false);
        assertTrue(ads.IsInteractionVideoPlaying("v1"));
        // Closing at once gives skip and close, clears the playing state and empties the cache.
        child(fullScreenAd(), 1).performClick();
        assertFalse(ads.IsInteractionVideoPlaying("v1") || ads.InteractionVideoCached());
        // With nothing cached, showing by slot name loads first (idle 0) and then completes after
        // 5000 ms; with no close, it is still playing.
        ads.showInteractionVideoAd("video", activity, 100, 100, rec, false);
        idle(0);
        idle(5000);
        assertTrue(ads.IsInteractionVideoPlaying("v1"));
        assertEquals(Arrays.asList("initSuccess", "load", "show", "skip", "close", "load", "show", "complete"), rec.events);
    }

    @Test
    public void bannerShowsRefreshesHidesAndCloses() {
        ads.init(activity, CONFIG, 1, rec);
        // With 10 set, a 10000 ms idle causes one refresh, which reports refreshed and then show
        // again.
        ads.setBannerRefresh("banner", 10);
        View banner = ads.showBanner("banner", activity, null, false, 0, rec);
        idle(0);
        // With a null parent, the banner is attached to the activity's content frame.
        assertEquals(activity.findViewById(android.R.id.content), banner.getParent());
        child(banner, 0).performClick();
        idle(10000);
        assertEquals(Arrays.asList("initSuccess", "show", "click", "refreshed", "show"), rec.events);
        ads.HideBanner("banner", true);
        assertEquals(View.GONE, banner.getVisibility());
        // Hiding sets the banner to GONE, and showing it again returns the same view instead of
        // creating a new one.
        assertTrue(banner == ads.showBanner("banner", activity, null, false, 0, rec));
        ads.closeBanner("banner");
        // Closing detaches the banner and reports close last.
        assertNull(banner.getParent());
        assertEquals("close", rec.events.get(rec.events.size() - 1));
    }

    @Test
    public void nativeAndFeedSizedByPercentAndClosedByType() {
        ads.init(activity, CONFIG, 1, rec);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ads.preloadNativeAd("native", activity, 50, 20);
        idle(0);
        View view = ads.showNativeAd("native", activity, parent, 50, 20, false, rec);
        View feed = ads.showFeedAd("native", activity, parent, 10, 10, false, rec);
        idle(0);
        // 50 in Percent mode gives half the screen width with integer division, so a 480-pixel
        // screen gives 240.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, view.getLayoutParams().width);
        assertEquals(Arrays.asList("initSuccess", "show", "show"), rec.events);
        // The close control inside the feed removes the feed only; closeNativedAd then removes the
        // native view, found by type.
        child(child(feed, 0), 1).performClick();
        assertNull(feed.getParent());
        ads.closeNativedAd("native");
        assertNull(view.getParent());
    }

    @Test
    public void selfRenderHandsOnPreloadedViews() {
        ads.init(activity, CONFIG, 1, rec);
        ads.preloadNativeExAd("nativeEx", activity, 2);
        idle(0);
        // Gives one preloaded view to the render callback; show is not reported yet.
        ads.getNativeExAd("nativeEx", activity, rec);
        assertEquals(Arrays.asList("initSuccess", "render"), rec.events);
        activity.setContentView(rec.rendered);
        // Show is reported only after the view is put on screen and the looper runs; the tap then
        // adds click.
        idle(0);
        child(rec.rendered, 0).performClick();
        assertEquals(Arrays.asList("initSuccess", "render", "show", "click"), rec.events);
    }

    @Test
    public void missingSlots() {
        ads.init(activity, CONFIG, 1, rec);
        assertFalse(ads.showRewardVideo("none", activity, rec));
        // The missing reward slot reports an error, as event 1 after initSuccess.
        assertEquals("error:找不到广告位", rec.events.get(1));
        assertFalse(ads.showInteractionAd("none", activity, 1, 1, rec));
        assertNull(ads.showBanner("none", activity, null, false, 0, rec));
        assertEquals("", ads.InteractionAdId("none"));
        idle(1000);
        // The missing interaction and banner slots report nothing, even after a one-second idle,
        // so only those two events exist.
        assertEquals(2, rec.events.size());
    }
}
