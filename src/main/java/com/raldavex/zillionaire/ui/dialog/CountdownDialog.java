/*
 * Shows a dialog at the bottom of the screen that counts down from 10, one step per second, on the
 * application's main handler; at zero it dismisses itself and calls TimeoutListener.onTimeout.
 * Tapping the time text removes the pending tick and restarts from 10, and onStop removes it so no
 * tick runs once the dialog has stopped.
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
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.util.ClickFilter;

/**
 * 10秒倒计时弹窗
 */

public class CountdownDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView timeText;
    private TimeoutListener listener;
    private Boolean canceledOnTouchOutside;
    /**
     * Starts at 10, and each tick decrements before checking, so the first tick after one second
     * shows 9 and the tenth tick, about ten seconds in, reaches 0.
     */
    private int secondsLeft = 10;

    public CountdownDialog(Context context, boolean canceledOnTouchOutside) {
        super(context, R.style.Dialog);
        this.context = context;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_auction, null);
        setContentView(view);
        //点击外部是否取消弹窗
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        timeText = view.findViewById(R.id.time_tv);
        timeText.setOnClickListener(this);
        // The first tick is posted here, so counting begins when the dialog is created for
        // display.
        BaseApplication.getInstance().mainHandler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onClick(View view) {
        if (ClickFilter.isFastClick()) {
            return;
        }

        if(listener == null){
            return;
        }

        switch (view.getId()) {
            case R.id.time_tv:
                //倒计时任务取消，取消后重新开始
                BaseApplication.getInstance().mainHandler.removeCallbacks(countdownTask);
                timeText.setText("10");
                secondsLeft = 10;
                //倒计时任务重新开始
                BaseApplication.getInstance().mainHandler.postDelayed(countdownTask, 1000);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //弹窗关闭后停止倒计时
        BaseApplication.getInstance().mainHandler.removeCallbacks(countdownTask);
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * 超时处理接口
     */
    public interface TimeoutListener {

        void onTimeout();
    }

    //倒计时任务
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            // A timeout dismisses the dialog before notifying the listener and posts no further
            // tick, which ends the chain.
            if (secondsLeft <= 0) {
                if (listener != null) {
                    CountdownDialog.this.dismiss();
                    listener.onTimeout();
                }
            } else {
                if (timeText != null) {
                    timeText.setText("" + secondsLeft);
                }
                //一秒后继续倒计时
                BaseApplication.getInstance().mainHandler.postDelayed(this, 1000);
            }
        }
    };
}
