/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): a plain splash, a solid colour
 * with the word AD and a skip control that counts down.
 */
package cn.alletia.nga.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class NGSplashAd {

    public static final int CLOSE_SKIP = 1;
    public static final int CLOSE_COUNTDOWN = 2;
    public static final int CLOSE_CLICK = 3;
    static final int COUNTDOWN_SECONDS = 5;

    public interface SplashAdListener {
        void onSplashAdClick(NGSplashAd ad);

        void onSplashAdClose(NGSplashAd ad, int closeType);

        void onSplashAdShow(NGSplashAd ad);
    }

    Context context;
    private final MediationManager mediationManager = new MediationManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private View splashView;
    private TextView skipView;
    private int secondsLeft = COUNTDOWN_SECONDS;

    NGSplashAd(Context context) {
        this.context = context;
        mediationManager.ready = true;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            skipView = new TextView(context);
            FrameLayout view = NGAd.plainAdView(context, Color.rgb(0x28, 0x35, 0x93), skipView);
            skipView.setText("跳过 " + secondsLeft);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(CLOSE_SKIP);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && mediationManager.ready) {
                        listener.onSplashAdClick(NGSplashAd.this);
                    }
                    close(CLOSE_CLICK);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null && mediationManager.ready) {
                        listener.onSplashAdShow(NGSplashAd.this);
                    }
                    handler.postDelayed(tick, 1000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(tick);
                }
            });
            splashView = view;
        }
        return splashView;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                close(CLOSE_COUNTDOWN);
            } else {
                skipView.setText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void close(int closeType) {
        if (!mediationManager.ready) {
            return;
        }
        mediationManager.ready = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
