/*
 * Asks the user to confirm a reset in a centred dialog: confirm dismisses it and then calls
 * ConfirmListener.onConfirm, while cancel only dismisses. A tap on the root view also dismisses
 * it, whatever canceledOnTouchOutside is set to.
 */
package com.raldavex.zillionaire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.util.ClickFilter;

/**
 * 重置确认Dialog
 */

public class ResetDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private Boolean canceledOnTouchOutside;
    private ConfirmListener listener;

    public ResetDialog(Context context, boolean canceledOnTouchOutside) {
        super(context, R.style.Dialog);
        this.context = context;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_reset, null);
        setContentView(view);
        //点击外部是否取消弹窗
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        // Any tap on the root view outside the buttons dismisses the dialog, regardless of
        // canceledOnTouchOutside.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ResetDialog.this.dismiss();
            }
        });

        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ClickFilter.isFastClick()) {
            return;
        }

        // Until a listener is set, both buttons do nothing, cancel included.
        if(listener == null){
            return;
        }

        switch (view.getId()) {

            //取消按钮实现
            case R.id.cancel_tv:
                ResetDialog.this.dismiss();
                break;

            //确认按钮实现
            case R.id.confirm_tv:
                // The dialog is dismissed first, so it is already closing when onConfirm runs.
                ResetDialog.this.dismiss();
                listener.onConfirm();
                break;

            default:
                break;
        }
    }

    /**
     * Must be set before the buttons respond, as onClick returns early while it is null.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}
