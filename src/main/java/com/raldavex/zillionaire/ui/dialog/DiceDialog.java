/*
 * Shows a roll of two dice: on creation it plays sound 1, shows the rolling GIF (swapped for the
 * fast drawable when normalMode is false) and picks both faces at once. Two seconds later a
 * delayed task hides the GIF and reveals the dice. The rolling flag links that task to the tap
 * handler: taps are ignored until the reveal, and after it a tap dismisses the dialog. normalMode
 * also chooses which of two drawable sets supplies the faces.
 */
package com.raldavex.zillionaire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.manager.SoundPlayer;
import com.raldavex.zillionaire.util.ClickFilter;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * 筛子滚动
 */

public class DiceDialog extends Dialog {

    private Context context;
    private GifImageView rollGifView;
    private ImageView leftDice;
    private ImageView rightDice;
    private Boolean cancelable;
    /**
     * Built with the default constructor, so each dialog draws from its own sequence.
     */
    Random random = new Random();
    /**
     * True from creation until the 2-second reveal runs; the tap listener dismisses only once it
     * is false.
     */
    private boolean rolling = true;
    /**
     * False selects the fast GIF and the fast1..fast6 faces; true keeps the layout's GIF and uses
     * the common1..common6 faces.
     */
    private boolean normalMode;

    public DiceDialog(Context context, boolean cancelable, boolean normalMode) {
        super(context, R.style.Dialog);
        this.context = context;
        this.cancelable = cancelable;
        this.normalMode = normalMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_game, null);
        setContentView(view);
        //点击外部是否取消弹窗
        this.setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        rollGifView = findViewById(R.id.gif_iv);
        if (!normalMode) {
            rollGifView.setImageResource(R.drawable.fast);
        }
        leftDice = findViewById(R.id.left_iv);
        rightDice = findViewById(R.id.right_iv);
        SoundPlayer.getInstance().play(1);
        // Posted to the application's main handler with a 2000 ms delay; running it is what allows
        // the dialog to be dismissed.
        BaseApplication.getInstance().mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rolling = false;
                if (rollGifView != null) {
                    rollGifView.setVisibility(View.INVISIBLE);
                    leftDice.setVisibility(View.VISIBLE);
                    rightDice.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
        //设置随机数字面
        int leftFace = random.nextInt(6) + 1;
        // nextInt(6) returns 0..5, so adding 1 gives a face from 1 to 6; for example 3 becomes 4.
        // Both faces are set now, before the delayed task makes the dice visible.
        int rightFace = random.nextInt(6) + 1;
        //根据模式设置筛子面
        if (normalMode) {
            setCommonDiceFace(leftFace, leftDice);
            setCommonDiceFace(rightFace, rightDice);
        } else {
            setFastDiceFace(leftFace, leftDice);
            setFastDiceFace(rightFace, rightDice);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickFilter.isFastClick()) {
                    return;
                }
                // Taps during the first two seconds do nothing, so the result cannot be dismissed
                // before it is shown.
                if (!rolling) {
                    DiceDialog.this.dismiss();
                }
            }
        });
    }


    /**
     * 设置普通模式筛子面
     */
    private void setCommonDiceFace(int number, ImageView imageView) {

        // Values outside 1..6 reach default and leave the image unchanged; the random draw above
        // never produces them.
        switch (number) {
            case 1:
                imageView.setImageResource(R.drawable.common1);
                break;

            case 2:
                imageView.setImageResource(R.drawable.common2);
                break;

            case 3:
                imageView.setImageResource(R.drawable.common3);
                break;

            case 4:
                imageView.setImageResource(R.drawable.common4);
                break;

            case 5:
                imageView.setImageResource(R.drawable.common5);
                break;

            case 6:
                imageView.setImageResource(R.drawable.common6);
                break;

            default:
                break;
        }

    }

    /**
     * 设置快速模式面
     */
    private void setFastDiceFace(int number, ImageView imageView) {

        // Same mapping as setCommonDiceFace, but with the fast drawable set.
        switch (number) {
            case 1:
                imageView.setImageResource(R.drawable.fast1);
                break;

            case 2:
                imageView.setImageResource(R.drawable.fast2);
                break;

            case 3:
                imageView.setImageResource(R.drawable.fast3);
                break;

            case 4:
                imageView.setImageResource(R.drawable.fast4);
                break;

            case 5:
                imageView.setImageResource(R.drawable.fast5);
                break;

            case 6:
                imageView.setImageResource(R.drawable.fast6);
                break;

            default:
                break;
        }

    }
}
