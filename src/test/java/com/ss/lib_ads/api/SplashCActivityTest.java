/*
 * Runs SplashCActivity under Robolectric and advances the paused main looper by hand, checking
 * which splash callbacks arrive and when the activity finishes. setUp initialises NGAdSdk and puts
 * a recording callback on the SplashAdManager singleton. Ticks and loads are ignored; show,
 * dismiss, click, skip and errors are recorded. All timing comes from posted delays, so each
 * asserted duration follows from the delays of the activity and the splash ad.
 */
package com.ss.lib_ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.lib_ads.ISpashCallBack;
import com.ss.lib_ads.SplashAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.alletia.nga.NGAdSdk;

@RunWith(RobolectricTestRunner.class)
public class SplashCActivityTest {

    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // init succeeds only with a non-empty app id and key; otherwise every later load fails as
        // not initialised.
        assertTrue(NGAdSdk.init(RuntimeEnvironment.getApplication(), "app", "key", "ch", "sub", false));
        // The manager is a singleton, so each setUp replaces the callback left by the previous
        // test.
        SplashAdManager.getInstance().setCallBack(new ISpashCallBack() {
            // Keeps isOpen, so the last test can tell the calls with true from the final call with
            // false.
            public void onSplashNoAdError(boolean isOpen, String errorMessage) {
                events.add("error " + isOpen);
            }

            public void onSplashAdTick(long millisUntilFinished) {
            }

            public void onSplashAdLoaded() {
            }

            public void onSplashAdShow(double cpmPrice) {
                events.add("show");
            }

            public void onSplashAdDismiss(double cpmPrice) {
                events.add("dismiss");
            }

            public void onSplashAdClick(double cpmPrice) {
                events.add("click");
            }

            public void onSplashAdSkip() {
                events.add("skip");
            }
        });
    }

    /**
     * Only create() is run here; the splash reports show only once its view is attached, which
     * happens when a test calls visible().
     */
    private ActivityController<SplashCActivity> create(String adId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashCActivity.class)
                .putExtra("adId", adId)
                .putExtra("adType", "splash")
                .putExtra("bottomIcon", com.ess.game.R.drawable.kaipinglogo);
        return Robolectric.buildActivity(SplashCActivity.class, intent).create();
    }

    private static void idle(long millis) {
        // idle(0) runs only the tasks already due, and idle(n) moves the clock forward n ms,
        // running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void shownAdCompletesProgressThenCountdownFinishes() {
        ActivityController<SplashCActivity> controller = create("splash_1");
        SplashCActivity activity = controller.get();
        idle(400);
        // 广告已加载但窗口未显示: 进度条在走
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        // Attaching the splash view reports show and posts the first one-second countdown tick.
        controller.start().resume().visible();
        idle(0);
        assertEquals(Arrays.asList("show"), events);
        assertEquals(100, activity.progressBar.getProgress());
        idle(80);
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertFalse(activity.isFinishing());
        // Five ticks of 1000 ms each end the countdown 5000 ms after attach, which is inside 80 +
        // 5000, so dismiss is reported and the activity finishes.
        idle(5000);
        assertEquals(Arrays.asList("show", "dismiss"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adThatNeverShowsStillFinishesAtTheTimeout() {
        SplashCActivity activity = create("splash_1").get();
        // The activity is never made visible, so no show is reported and only the overall timeout
        // can end it.
        idle(39500);
        assertEquals(100, activity.progressBar.getProgress());
        assertFalse(activity.isFinishing());
        // This reaches 40000 ms in total, which finishes the activity with no callback.
        idle(500);
        assertTrue(events.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCodeIdRetriesSevenTimesThenFinishes() {
        // An empty adId makes every splash load fail with an empty code id error.
        SplashCActivity activity = create("").start().resume().visible().get();
        // 15 s is enough for all eight failures: seven report true and the eighth reports false,
        // after which the activity finishes.
        idle(15000);
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            expected.add("error true");
        }
        expected.add("error false");
        assertEquals(expected, events);
        assertTrue(activity.isFinishing());
    }
}
