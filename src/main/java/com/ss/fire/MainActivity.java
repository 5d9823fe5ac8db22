/*
 * Start-up runs as a chain of callbacks, each stage starting the next, so nothing ad-related
 * begins before consent or before the ad platform is ready.
 */
package com.ss.fire;

import android.os.Bundle;

import com.ss.fire.ad.AdManager;
import com.ss.fire.utils.AdStatisticsHelper;
import com.ss.fire.utils.AgreementUtil;
import com.ss.lib_ads.AdInitCallBack;
import com.ss.lib_ads.AdsManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 启动页: 用户同意隐私政策后初始化统计和广告, 广告平台初始化成功后展示闪屏。
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementUtil.checkPrivacy(this, new AgreementUtil.AgreementCallback() {
            @Override
            public void finishAgreement(boolean success, boolean bFirstAgree) {
                // Declined or failed consent ends start-up here, and statistics and ads are never
                // started.
                if (!success) {
                    return;
                }
                AdStatisticsHelper.init(MainActivity.this);
                AdsManager.GetInstance().init(MainActivity.this, "", getResources().getConfiguration().orientation, new AdInitCallBack() {
                    @Override
                    public void onSuccess() {
                        // AdManager.Init runs before ShowSplash, and both wait for the platform's
                        // success.
                        AdManager.Init(MainActivity.this);
                        AdManager.ShowSplash();
                    }

                    // A failed platform init is ignored, so no splash is shown.
                    @Override
                    public void onFail(String msg) {
                    }
                });
            }
        });
    }
}
