/*
 * All the dialog shows comes from setters that must be called before it is shown: onCreateView
 * inflates with the context and reads the title, content and button texts, and every link or
 * button tap calls the callback. Agree and disagree both dismiss first and then report.
 */
package com.ss.fire.utils;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ess.game.R;

/**
 * 用户须知对话框: 标题, HTML 内容 (链接交给 ProvacyCallBack.onClick), 同意与不同意; 不可取消。
 */
public class PrivacyDialogV2 extends DialogFragment {
    private Context mContext;
    private String main_title;
    private String main_content;
    private String agree_button;
    private String disagree_button;
    /**
     * Receives link taps and the final choice; onSuccess and onFailure always get an empty string
     * as url.
     */
    private ProvacyCallBack mCallBack;

    public interface ProvacyCallBack {
        void onSuccess(String url);

        void onFailure(String url);

        void onClick(String url);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public void setMain_content(String main_content) {
        this.main_content = main_content;
    }

    public void setAgree_button(String agree_button) {
        this.agree_button = agree_button;
    }

    public void setDisagree_button(String disagree_button) {
        this.disagree_button = disagree_button;
    }

    public void setCallBack(ProvacyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the window's title bar. Because the dialog is not cancelable, back
        // presses and outside taps cannot close it, and only the two buttons do.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with mContext rather than the given inflater, so setContext must come first.
        // main_content must be non-null because replace is called on it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_v2, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(main_title);
        // 内容里的换行按 <br> 显示; 每个链接换成点击时回调 onClick(href) 的 span
        SpannableStringBuilder content = new SpannableStringBuilder(Html.fromHtml(main_content.replace("\n", "<br>")));
        // Each URLSpan is swapped for a ClickableSpan over the same range and flags and then
        // removed, so a tap goes only to onClick(href) and does not open the link. Example: "see
        // <a href='x'>terms</a>" yields one span over "terms", and tapping it calls onClick("x").
        for (final URLSpan span : content.getSpans(0, content.length(), URLSpan.class)) {
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // span is final, so each ClickableSpan captures its own loop's URLSpan.
                    mCallBack.onClick(span.getURL());
                }
            }, content.getSpanStart(span), content.getSpanEnd(span), content.getSpanFlags(span));
            content.removeSpan(span);
        }
        TextView tv_content = view.findViewById(R.id.tv_content);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(content);
        TextView btn_agree = view.findViewById(R.id.btn_agree);
        btn_agree.setText(agree_button);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallBack.onSuccess("");
            }
        });
        TextView btn_disagree = view.findViewById(R.id.btn_disagree);
        btn_disagree.setText(disagree_button);
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallBack.onFailure("");
            }
        });
        return view;
    }
}
