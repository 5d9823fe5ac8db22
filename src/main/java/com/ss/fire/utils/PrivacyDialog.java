/*
 * Plain Dialog showing the dialog_privacy layout; it attaches no button handlers, so callers must
 * wire them.
 */
package com.ss.fire.utils;

import android.app.Dialog;
import android.content.Context;

import com.ess.game.R;

/**
 * 隐私提示对话框: 提示文字 tv_privacy_tips, 按钮 btn_exit 和 btn_enter。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
    }
}
