/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): the one plain ad of every
 * non-splash format, shown full screen in a dialog or embedded as a view.
 */
package cn.alletia.nga.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class NGAd {

    static final int PLAY_SECONDS = 5;

    public interface AdListener {
        void onAdShow(NGAd ad);

        void onAdClick(NGAd ad);

        void onAdComplete(NGAd ad);

        void onAdReward(NGAd ad);

        void onAdSkip(NGAd ad);

        void onAdClose(NGAd ad);
    }

    private final boolean rewarded;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private Dialog dialog;
    private boolean completed = false;
    private boolean closed = false;

    NGAd(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad in a plain full-screen dialog with a close control. A few seconds' play
     * completes it; closing before that is a skip.
     */
    public void showFullScreen(Activity activity) {
        TextView closeView = new TextView(activity);
        closeView.setText("关闭");
        FrameLayout view = plainAdView(activity, Color.rgb(0x6a, 0x1b, 0x9a), closeView);
        view.setOnClickListener(click);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!completed) {
                    listener.onAdSkip(NGAd.this);
                }
                close();
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        listener.onAdShow(this);
        handler.postDelayed(complete, PLAY_SECONDS * 1000L);
    }

    /**
     * An embedded plain view: shown when attached to a window, a tap is a click, and its close
     * control closes it.
     */
    public View getAdView(Context context) {
        TextView closeView = new TextView(context);
        closeView.setText("×");
        FrameLayout view = plainAdView(context, Color.rgb(0xe6, 0x51, 0x00), closeView);
        view.setOnClickListener(click);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(NGAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        return view;
    }

    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onAdClick(NGAd.this);
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            listener.onAdComplete(NGAd.this);
            if (rewarded) {
                listener.onAdReward(NGAd.this);
            }
        }
    };

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(complete);
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onAdClose(this);
    }

    /**
     * A solid colour with the word AD in its middle and the given control in its top right corner.
     */
    static FrameLayout plainAdView(Context context, int color, TextView control) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextSize(48);
        word.setTextColor(Color.WHITE);
        view.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        control.setPadding(24, 12, 24, 12);
        view.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }
}
