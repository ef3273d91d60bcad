/*
 * Lets the user pick a player count from 2 to 8 in a dialog at the top of the screen. The count
 * passed in is highlighted on open, and tapping a count dismisses the dialog and passes the number
 * to NumberSelectListener. canceledOnTouchOutside controls both outside taps and the view
 * listeners: when closing is off, a tap on the root view shows a toast asking for a player count
 * instead of closing.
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
import com.raldavex.zillionaire.util.ToastUtil;

/**
 * 选择人数Dialog
 */

public class NumberPickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Boolean canceledOnTouchOutside;
    private NumberSelectListener listener;
    /**
     * Only values 2 through 8 highlight a choice; any other value opens with nothing selected.
     */
    private int selectedNumber;

    public NumberPickerDialog(Context context, boolean canceledOnTouchOutside, int selectedNumber) {
        super(context, R.style.Dialog);
        this.context = context;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.selectedNumber = selectedNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_number, null);
        setContentView(view);
        //点击外部是否取消弹窗
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        //判断手动关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With closing disabled, a tap on the root view shows a reminder toast instead of
                // dismissing, so the user has to pick a number.
                if (canceledOnTouchOutside) {
                    dismiss();
                } else {
                    ToastUtil.showToast(R.string.toast_select_player_number);
                }
            }
        });

        // number_layout dismisses only when closing is allowed; otherwise it takes the tap
        // silently, so taps inside it never reach the root view's toast.
        findViewById(R.id.number_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });

        TextView number2Tv = findViewById(R.id.number2_tv);
        TextView number3Tv = findViewById(R.id.number3_tv);
        TextView number4Tv = findViewById(R.id.number4_tv);
        TextView number5Tv = findViewById(R.id.number5_tv);
        TextView number6Tv = findViewById(R.id.number6_tv);
        TextView number7Tv = findViewById(R.id.number7_tv);
        TextView number8Tv = findViewById(R.id.number8_tv);
        //设置每一个人数的点击事件
        number2Tv.setOnClickListener(this);
        number3Tv.setOnClickListener(this);
        number4Tv.setOnClickListener(this);
        number5Tv.setOnClickListener(this);
        number6Tv.setOnClickListener(this);
        number7Tv.setOnClickListener(this);
        number8Tv.setOnClickListener(this);

        // Marks the count passed in; for example 4 sets number4_tv as selected, and the layout
        // decides how the selected state is drawn.
        switch (selectedNumber) {
            case 2:
                number2Tv.setSelected(true);
                break;

            case 3:
                number3Tv.setSelected(true);
                break;

            case 4:
                number4Tv.setSelected(true);
                break;

            case 5:
                number5Tv.setSelected(true);
                break;

            case 6:
                number6Tv.setSelected(true);
                break;

            case 7:
                number7Tv.setSelected(true);
                break;

            case 8:
                number8Tv.setSelected(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickFilter.isFastClick()) {
            return;
        }

        // With no listener the click is dropped and the dialog stays open; with one, the dialog is
        // dismissed before the callback runs, so it is already closing when the listener gets the
        // number.
        if (listener == null) {
            return;
        } else {
            //释放弹窗
            dismiss();
        }

        // Each view id maps to its own count; for example number5_tv sends 5.
        switch (view.getId()) {
            case R.id.number2_tv:
                //确认玩家人数
                listener.onNumberSelected(2);
                break;

            case R.id.number3_tv:
                listener.onNumberSelected(3);
                break;

            case R.id.number4_tv:
                listener.onNumberSelected(4);
                break;

            case R.id.number5_tv:
                listener.onNumberSelected(5);
                break;

            case R.id.number6_tv:
                listener.onNumberSelected(6);
                break;

            case R.id.number7_tv:
                listener.onNumberSelected(7);
                break;

            case R.id.number8_tv:
                listener.onNumberSelected(8);
                break;

            default:
                break;
        }
    }

    /**
     * Must be set before the user taps a count, since onClick ignores every tap while it is null.
     */
    public void setListener(NumberSelectListener listener) {
        this.listener = listener;
    }


    //点击按钮选择人数接口
    public interface NumberSelectListener {

        void onNumberSelected(int number);
    }
}
