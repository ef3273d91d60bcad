/*
 * Auction screen. The user types an amount and taps start, which opens a countdown dialog. When
 * the countdown runs out, a sound plays and the start button is switched into a disabled "ended"
 * state. The amount text is only checked for being non-empty; nothing else reads it here. Back and
 * start taps both go through the fast-click filter before any action runs.
 */
package com.raldavex.zillionaire.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.manager.SoundPlayer;
import com.raldavex.zillionaire.ui.dialog.CountdownDialog;
import com.raldavex.zillionaire.util.ClickFilter;
import com.raldavex.zillionaire.util.ToastUtil;

public class AuctionActivity extends BaseActivity {
    /**
     * Kept as a field because the timeout callback, which runs after initData has returned, needs
     * to restyle this button.
     */
    private TextView startTv;
    private EditText amountEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auction;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImageView backIv = findViewById(R.id.left_iv);
        amountEt = findViewById(R.id.money_et);
        startTv = findViewById(R.id.start_tv);

        // Registers the back arrow and the start button, whose taps are dispatched by id in
        // onClick below.
        setClickListeners(backIv, startTv);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A tap that the filter judges too quick is dropped, so a double tap cannot open two
        // countdown dialogs.
        if (ClickFilter.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.start_tv:
                startAuction();
                break;
        }
    }

    // 开始拍卖
    private void startAuction() {
        String moneyStr = amountEt.getText().toString();
        // An empty field only shows the hint toast, and no countdown starts.
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtil.showToast(R.string.auction_money_hint);
        } else {
            CountdownDialog dialog = new CountdownDialog(this, false);
            dialog.show();

            // The listener is attached after show(), so it only gets the timeout callback and does
            // not change how the dialog opens.
            dialog.setListener(new CountdownDialog.TimeoutListener() {
                @Override
                public void onTimeout() {
                    SoundPlayer.getInstance().play(3);
                    // Disabling, relabelling and greying the button keeps this screen from
                    // starting a second auction after the first one ends.
                    startTv.setEnabled(false);
                    startTv.setText(R.string.auction_end);
                    startTv.setBackgroundResource(R.drawable.shape_gray_btn);
                }
            });
        }
    }
}
