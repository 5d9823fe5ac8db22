/*
 * Opens a web page inside a plain Dialog whose content is a WebView. getInstance hands out one
 * lazily made helper, and init must store an Activity before any dialog is opened, since both
 * views are built on it.
 */
package com.google.extra;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * 应用自带的帮助类: 在对话框的 WebView 里打开网页 (用户协议、隐私政策)。
 */
public class GameHelper {
    private static GameHelper mInstance;
    private Activity mActivity;

    public static GameHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GameHelper();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 标题在上, 下面的 WebView 加载 url; extra 未使用。
     */
    public void openDialogWebView(String url, String title, String extra) {
        Dialog dialog = new Dialog(mActivity);
        dialog.setTitle(title);
        WebView webView = new WebView(mActivity);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }

    public void openUserAgreement(String url) {
        // The extra argument is passed as an empty string.
        openDialogWebView(url, "《用户协议》", "");
    }
}
