/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): loads the plain splash and the
 * plain ad. Every load answers on the main looper.
 */
package cn.alletia.nga.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.config.AdPlacement;

public final class NGAdBase {

    /**
     * Splash ads loaded ahead, by code id; the next splash load of that id is served from here.
     */
    private static final Map<String, NGSplashAd> sPreloadedSplash = new HashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NGAdBase(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onSplashLoadFail(NGAdError error);

        void onSplashLoadSuccess(NGSplashAd ad);

        void onSplashRenderFail(NGSplashAd ad, NGAdError error);

        void onSplashRenderSuccess(NGSplashAd ad);
    }

    public interface AdLoadListener {
        void onAdLoadFail(NGAdError error);

        void onAdLoadSuccess(NGAd ad);
    }

    /**
     * The error a load of this placement ends in, or null when it can load.
     */
    private static NGAdError check(AdPlacement placement) {
        if (!NGAdSdk.isInit()) {
            return new NGAdError(NGAdError.CODE_NOT_INIT, "sdk not initialised");
        }
        if (TextUtils.isEmpty(placement.getCodeId())) {
            return new NGAdError(NGAdError.CODE_EMPTY_ID, "empty code id");
        }
        return null;
    }

    public void loadSplashAd(final AdPlacement placement, final SplashAdListener listener, int timeoutMillis) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final NGAdError error = check(placement);
                if (error != null) {
                    listener.onSplashLoadFail(error);
                    return;
                }
                NGSplashAd ad = sPreloadedSplash.remove(placement.getCodeId());
                if (ad == null) {
                    ad = new NGSplashAd(context);
                }
                ad.context = context;
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    /**
     * Loads the splash of this code id ahead and keeps it.
     */
    public void preloadSplashAd(final AdPlacement placement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (check(placement) == null) {
                    sPreloadedSplash.put(placement.getCodeId(), new NGSplashAd(context.getApplicationContext()));
                }
            }
        });
    }

    public void loadAd(final AdPlacement placement, final AdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NGAdError error = check(placement);
                if (error != null) {
                    listener.onAdLoadFail(error);
                } else {
                    listener.onAdLoadSuccess(new NGAd(placement.isRewarded()));
                }
            }
        });
    }
}
