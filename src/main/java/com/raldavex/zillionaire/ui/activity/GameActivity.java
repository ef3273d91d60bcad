/*
 * Main game hub. It shows one tab for each player in the application list, up to eight, and hides
 * the layout rows of unused tabs. Taps open a player's details by index, the bank's details with
 * index 8, a normal or fast dice dialog, the auction screen, or the reset dialog. Confirming a
 * reset deletes every transfer record, clears the player list and returns to MainActivity.
 * Pressing back twice within two seconds exits the app.
 */
package com.raldavex.zillionaire.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;
import com.raldavex.zillionaire.ui.dialog.DiceDialog;
import com.raldavex.zillionaire.ui.dialog.ResetDialog;
import com.raldavex.zillionaire.util.ActivityStack;
import com.raldavex.zillionaire.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity {
    /**
     * Filled in A to H order, so a tab's index here equals its player's index in the application
     * list.
     */
    List<TextView> tabViews = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Shown first, and only then is right_layout looked up; the reset dialog hangs off that
        // layout.
        findViewById(R.id.view_stub_right).setVisibility(View.VISIBLE);
        LinearLayout rightLayout = findViewById(R.id.right_layout);

        ImageView backIv = findViewById(R.id.left_iv);
        // Hidden because leaving this screen goes through the double-back check in onKeyDown.
        backIv.setVisibility(View.GONE);

        TextView aTv = findViewById(R.id.a_tv);
        TextView bTv = findViewById(R.id.b_tv);
        TextView cTv = findViewById(R.id.c_tv);
        TextView dTv = findViewById(R.id.d_tv);
        TextView eTv = findViewById(R.id.e_tv);
        TextView fTv = findViewById(R.id.f_tv);
        TextView gTv = findViewById(R.id.g_tv);
        TextView hTv = findViewById(R.id.h_tv);
        TextView bankTv = findViewById(R.id.bank_tv);

        TextView diceTv = findViewById(R.id.dice_tv);
        TextView fastTv = findViewById(R.id.fast_tv);
        TextView auctionTv = findViewById(R.id.auction_tv);

        FrameLayout cdLayout = findViewById(R.id.cd_layout);
        FrameLayout efLayout = findViewById(R.id.ef_layout);
        FrameLayout ghLayout = findViewById(R.id.gh_layout);

        // 动态显示tab
        tabViews.add(aTv);
        tabViews.add(bTv);
        tabViews.add(cTv);
        tabViews.add(dTv);
        tabViews.add(eTv);
        tabViews.add(fTv);
        tabViews.add(gTv);
        tabViews.add(hTv);
        // For example, with 3 players, tabs A to C are shown with their names and tabs D to H are
        // hidden.
        int playerCount = BaseApplication.getInstance().getMainBeans().size();
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (i < playerCount) {
                // 显示
                textView.setVisibility(View.VISIBLE);
                MainBean bean = BaseApplication.getInstance().getMainBeans().get(i);
                // Falls back to the player's name when no remark was entered.
                textView.setText(TextUtils.isEmpty(bean.remark) ? bean.name : bean.remark);
            } else {
                // 隐藏
                textView.setVisibility(View.GONE);
            }
        }

        // Tabs sit in pair layouts (C/D, E/F, G/H), and a pair layout is hidden only when neither
        // of its tabs is used. With 3 players, C/D stays because C is shown, while E/F and G/H are
        // hidden. Counts below 2 or above 8 fall to default and hide no layout.
        switch (playerCount) {
            case 2:
                cdLayout.setVisibility(View.GONE);
                efLayout.setVisibility(View.GONE);
                ghLayout.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                efLayout.setVisibility(View.GONE);
                ghLayout.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                ghLayout.setVisibility(View.GONE);
                break;
            case 7:
            case 8:
            default:
                // do nothing
                break;
        }

        // Hidden tabs are registered as well, but a tap can only reach a visible one.
        setClickListeners(rightLayout, aTv, bTv, cTv, dTv, eTv, fTv, gTv, hTv, bankTv, diceTv, auctionTv, fastTv);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (ClickFilter.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.bank_tv: // 银行
                // 8 is the index DetailsActivity treats as the bank when there are at most 8
                // players.
                openDetails(8);
                break;
            case R.id.dice_tv: // 普通骰子
                // true asks the dice dialog for normal rolling, false for the fast mode.
                openRollDialog(true);
                break;
            case R.id.fast_tv: // 快速骰子
                openRollDialog(false);
                break;
            case R.id.auction_tv: // 拍卖
                startActivity(new Intent(this, AuctionActivity.class));
                break;
            case R.id.a_tv: // A
                openDetails(0);
                break;
            case R.id.b_tv: // B
                openDetails(1);
                break;
            case R.id.c_tv: // C
                openDetails(2);
                break;
            case R.id.d_tv: // D
                openDetails(3);
                break;
            case R.id.e_tv: // E
                openDetails(4);
                break;
            case R.id.f_tv: // F
                openDetails(5);
                break;
            case R.id.g_tv: // G
                openDetails(6);
                break;
            case R.id.h_tv: // H
                openDetails(7);
                break;
            case R.id.right_layout: // 重置
                showResetDialog();
                break;
        }
    }

    // 打开骰子
    private void openRollDialog(boolean normal) {
        DiceDialog dialog = new DiceDialog(this, false, normal);
        dialog.show();
    }

    private void showResetDialog() {
        ResetDialog dialog = new ResetDialog(this, true);
        dialog.show();
        dialog.setListener(new ResetDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Records are wiped and the player list is set to null before MainActivity opens,
                // so the new game starts with no history and no players. Finishing this screen
                // removes it from the back stack.
                TransferRecordRepo.deleteAll();
                BaseApplication.getInstance().setMainBeans(null);
                Intent intent = new Intent(GameActivity.this, MainActivity.class);
                startActivity(intent);
                GameActivity.this.finish();
            }
        });
    }

    // 打开玩家明细
    private void openDetails(int tag) {
        Intent intent = new Intent(this, DetailsActivity.class);
        // The key must match the one DetailsActivity reads; an index with no player shows nothing
        // unless it is 8.
        intent.putExtra("main_bean_position", tag);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the default handler never finishes this screen. For
        // example, presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms
        // show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.toast_press_twice_to_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.exitApp();
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
