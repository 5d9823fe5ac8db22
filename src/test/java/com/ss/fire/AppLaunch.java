/*
 * Walks one launch the way a user would and prints each step rather than asserting anything. It
 * resolves the launcher activity, accepts the consent dialog, and builds the splash activity that
 * this started. It then idles the paused main looper one second at a time until the splash
 * finishes itself. Finally it installs a callback that prints game events, asks for a reward
 * video, clicks the ad, waits six seconds and taps its close control.
 */
package com.ss.fire;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ess.game.R;
import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.ad.AdManager;
import com.ss.lib_ads.api.SplashCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does and prints what a user sees. Not a test (the
 * default run leaves it out): mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() {
        // Resolves the activity the package manager would launch; a missing launcher entry makes
        // the next line throw a NullPointerException.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ess.game");
        say("launcher: " + launcher.getComponent().getClassName());
        // setup() runs create, start and resume; idle(0) then runs any tasks already posted so
        // that the consent fragment is attached.
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle(0);
        View consent = main.getFragmentManager().findFragmentByTag("ProtocolDialog").getView();
        say("dialog title: " + text(consent, R.id.tv_title));
        say("dialog text: " + text(consent, R.id.tv_content));
        say("buttons: [" + text(consent, R.id.btn_disagree) + "] [" + text(consent, R.id.btn_agree) + "]");
        say("tap [" + text(consent, R.id.btn_agree) + "]");
        consent.findViewById(R.id.btn_agree).performClick();
        idle(0);

        // Robolectric only records activity starts, so the splash is built by hand from the intent
        // that the agree tap started.
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        SplashCActivity splash = Robolectric.buildActivity(SplashCActivity.class, intent).setup().get();
        say("splash screen opens: " + intent.getComponent().getShortClassName() + " adId=" + intent.getStringExtra("adId"));
        int seconds = 0;
        // Each pass moves the looper clock forward one second and prints the countdown and the
        // visible texts under R.id.fl; if the splash never finishes, the loop does not end.
        while (!splash.isFinishing()) {
            idle(1);
            seconds++;
            say("  after " + seconds + " s: " + splash.progressText.getText() + " " + texts((ViewGroup) splash.findViewById(R.id.fl)));
        }
        say("splash screen closes after " + seconds + " s");

        // Installed after the splash so that only the reward video's events are printed.
        AdManager.SetAdCallBack(new IADCallBack() {
            @Override
            public void onOpenResult(boolean success, String adName) {
                say("game callback: onOpenResult(" + success + ", " + adName + ")");
            }

            @Override
            public void onClicked(String adName) {
                say("game callback: onClicked(" + adName + ")");
            }

            @Override
            public void onClose(String adName) {
                say("game callback: onClose(" + adName + ")");
            }

            @Override
            public void onError(String adName) {
                say("game callback: onError(" + adName + ")");
            }
        });
        say("game script: ShowRewardVideo(\"some name\")");
        AdManager.ShowRewardVideo("some name");
        // Taken right after the call, before idling, the newest dialog is expected to be the
        // loading ProgressDialog; any other dialog type makes the cast throw.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        say("loading dialog: " + shadowOf(loading).getMessage());
        // Running the posted tasks puts the ad dialog on screen, so the next getLatestDialog
        // returns it instead of the loading dialog.
        idle(0);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The ad is the first child of the dialog's content frame.
        ViewGroup adView = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        say("reward ad on screen: " + texts(adView) + ", loading dialog showing: " + loading.isShowing());
        say("tap the ad");
        adView.performClick();
        say("watch 6 s");
        idle(6);
        say("tap " + ((TextView) adView.getChildAt(1)).getText());
        // Child 1 of the ad view is the control that the printout shows and taps to close it.
        adView.getChildAt(1).performClick();
        say("reward ad showing: " + ad.isShowing());
    }

    private static void say(String line) {
        System.out.println(line);
    }

    private static void idle(int seconds) {
        // idleFor moves the paused looper clock forward and runs every task that becomes due, so
        // idle(0) runs only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of a view's TextViews, as a user reads them. */
    private static String texts(ViewGroup group) {
        // Walks the tree depth first in child order and adds each visible TextView's text in
        // brackets; other leaf views add nothing.
        String all = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                all += texts((ViewGroup) child);
            } else if (child instanceof TextView && child.isShown()) {
                all += "[" + ((TextView) child).getText() + "]";
            }
        }
        return all;
    }
}
