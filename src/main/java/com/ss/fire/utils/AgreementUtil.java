/*
 * Gates app start-up on privacy consent: checkPrivacy either reports a stored agreement at once or
 * shows PrivacyDialogV2 and waits for the user's choice. Agreeing stores consent through StoreInfo
 * and reports (true, true), while declining reports (false, false) and sends the app to the
 * background. Links inside the dialog open the user agreement or privacy policy through
 * GameHelper's web views. showPrivacy builds a different dialog by hand, with clickable spans and
 * a width of 80% of the screen.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ess.game.R;
import com.google.extra.GameHelper;

public class AgreementUtil {

    /**
     * Pages opened by the two Open methods below.
     */
    private static String privacyUrl = "http://docs.example/permission/privacy.html";
    private static String userUrl = "http://docs.example/permission/user.html";
    private static Context mContext;

    /**
     * Opens in GameHelper's dialog web view with the title 《隐私政策》 (Privacy Policy).
     */
    public static void OpenPrivacyPolicy() {
        GameHelper.getInstance().openDialogWebView(privacyUrl, "《隐私政策》","");
    }

    public static void OpenUserAgreement() {
        GameHelper.getInstance().openUserAgreement(userUrl);
    }

    /**
     * 隐私政策检测，用户未同意时弹出隐私政策提示，支持取消和确认。
     */
    public static void checkPrivacy(Activity activity, AgreementCallback callback) {
        // GameHelper is set up with this activity before the dialog whose links call into it.
        GameHelper.getInstance().init(activity);
        mContext = activity;
        if (!StoreInfo.isUserAgree()) {
            //没有同意隐私政策
            showPrivacyV2(activity, callback);
        } else {
            // Already agreed earlier, so success is reported as not a first agreement.
            if (callback != null) {
                callback.finishAgreement(true, false);
            }
        }
    }

    private static void showPrivacy(final Context context, final AgreementCallback callback) {
        final PrivacyDialog dialog = new PrivacyDialog(context);
        TextView tv_tips = dialog.findViewById(R.id.tv_privacy_tips);
        final TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        final TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String appName = context.getResources().getString(com.qq.e.R.string.app_name);
        String content = context.getResources().getString(R.string.privacy_tips, appName, appName, appName);
        String key1 = context.getResources().getString(R.string.privacy_tips_key1);
        // Offsets are found in the formatted raw string but applied to the text after
        // Html.fromHtml, so they line up only while no markup before the keys changes character
        // positions; a missing key gives -1 and setSpan throws.
        int index1 = content.lastIndexOf(key1);
        int end1 = index1 + key1.length();
        String key2 = context.getResources().getString(R.string.privacy_tips_key2);
        int index2 = content.lastIndexOf(key2);
        int end2 = index2 + key2.length();
        SpannableStringBuilder ssContent = new SpannableStringBuilder(Html.fromHtml(content + "<br>" + "<br>" + context.getResources().getString(R.string.to_app_statement_content_1) + "<br>" + "<br>" + context.getResources().getString(R.string.to_app_statement_content_2)));
        ssContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpenUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.c_06afc8));
            }
        }, index1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpenPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.c_06afc8));
            }
        }, index2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setHighlightColor(Color.TRANSPARENT);
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setText(ssContent);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives an 864-pixel dialog.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p); // 设置生效

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // callback is called without a null check here, so this path requires a non-null
                // callback.
                callback.finishAgreement(false, false);
                ((Activity) context).finish();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StoreInfo.userAgree();
                callback.finishAgreement(true, true);
            }
        });

        dialog.show();
    }

    /**
     * success means the user has agreed; bFirstAgree is true only when that agreement was given in
     * the dialog just shown rather than read from storage.
     */
    public interface AgreementCallback {
        void finishAgreement(boolean success, boolean bFirstAgree);
    }

    /**
     * Returns without showing anything if the activity is finishing or a dialog tagged
     * "ProtocolDialog" is already attached, so repeated checks do not stack dialogs.
     */
    private static void showPrivacyV2(final Activity activity, final AgreementCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager.findFragmentByTag("ProtocolDialog") != null) {
            return;
        }
        PrivacyDialogV2 dialog = new PrivacyDialogV2();
        dialog.setContext(activity);
        // The two anchor hrefs act only as markers: onClick compares the tapped URL with the first
        // one to pick which page to open.
        dialog.setMain_content("欢迎使用我们的游戏，我们将依据《用户协议》和《隐私政策》来帮您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的有关权利。\n\n点击同意即视为您已仔细阅读并同意<a href='https://www.user.com'>《用户协议》</a>、<a href='https://www.privacy.com'>《隐私政策》。</a>");
        dialog.setMain_title("用户须知");
        dialog.setAgree_button("同意");
        dialog.setDisagree_button("不同意");
        dialog.setCallBack(new PrivacyDialogV2.ProvacyCallBack() {
            @Override
            public void onSuccess(String url) {
                StoreInfo.userAgree();
                if (callback != null) {
                    callback.finishAgreement(true, true);
                }
            }

            @Override
            public void onFailure(String url) {
                if (callback != null) {
                    callback.finishAgreement(false, false);
                }
                // Declining moves the whole task to the background without finishing the activity,
                // so the dialog is shown again the next time checkPrivacy runs.
                activity.moveTaskToBack(true);
            }

            @Override
            public void onClick(String url) {
                if (TextUtils.equals(url, "https://www.user.com")) {
                    OpenUserAgreement();
                } else {
                    OpenPrivacyPolicy();
                }
            }
        });
        // Uses the same tag checked above, which is what blocks duplicates.
        dialog.show(fragmentManager, "ProtocolDialog");
    }

}
