/*
 * Shows a loading dialog whose view is built entirely in the constructor, so setMessage can be
 * called before show; taps outside do not close it.
 */
package com.raldavex.zillionaire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldavex.zillionaire.R;

/**
 * 加载提示
 */

public class ProgressDialog extends Dialog {

    TextView messageText;

    public ProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
        //设置窗口透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        messageText = view.findViewById(R.id.message_tv);
        setContentView(view);
    }

    public void setMessage(String message) {
        // A null or empty message hides the text view; any other message shows it and sets its
        // text.
        if (TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
    }

}
