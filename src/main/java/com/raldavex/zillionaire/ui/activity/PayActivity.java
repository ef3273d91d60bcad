/*
 * Records a single money transfer. It can run from player to player, from a player to the bank, or
 * from the bank to a player. The kind is chosen by two indices from the launching Intent, applied
 * to the shared player list in BaseApplication. pay() checks the amount and adjusts the shared
 * beans' money in place. It then stores a TransferRecord, posts it on RxBus and closes.
 */
package com.raldavex.zillionaire.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.api.RxBus;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.bean.RxBusBean;
import com.raldavex.zillionaire.greendao.dao.TransferRecord;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;
import com.raldavex.zillionaire.manager.SoundPlayer;
import com.raldavex.zillionaire.util.ClickFilter;
import com.raldavex.zillionaire.util.ToastUtil;

import java.util.List;
import java.util.Locale;

public class PayActivity extends BaseActivity {

    private EditText moneyEditText;
    private TextView confirmTextView;
    private MainBean payerBean;
    private MainBean payeeBean;
    // 0: player to player, 1: player to bank, 2: bank to player
    private int payType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Both indices default to 0 when the extra is absent.
        int from = intent.getIntExtra("main_bean_position", 0);
        int to = intent.getIntExtra("scanner_result", 0);
        ImageView backImageView = findViewById(R.id.left_iv);
        moneyEditText = findViewById(R.id.money_et);
        confirmTextView = findViewById(R.id.start_tv);
        TextView textView = findViewById(R.id.text_tv);

        List<MainBean> players = BaseApplication.getInstance().getMainBeans();
        // Picks the transfer kind. With 4 players, from=1 and to=3 is type 0. from=1 and to=8
        // makes the bank the payee (type 1). Any out-of-range from, such as from=8 and to=2, makes
        // the bank the payer (type 2).
        if (players.size() > from && players.size() > to) {
            payerBean = players.get(from);
            payeeBean = players.get(to);
            payType = 0;
        } else if (players.size() > from && to == 8) {
            payerBean = players.get(from);
            // The bank is a fresh bean with only its remark set, and pay() never touches its
            // money.
            payeeBean = new MainBean();
            payeeBean.remark = getString(R.string.pay_bank);
            payType = 1;
        } else {
            payeeBean = players.get(to);
            payerBean = new MainBean();
            payerBean.remark = getString(R.string.pay_bank);
            payType = 2;
        }

        // Builds the prompt sentence in code, in Chinese when the device language is "zh" and in
        // English otherwise.
        String name = Locale.getDefault().getLanguage();
        if (name.equals("zh")) {
            textView.setText(payerBean.remark + "将向" + payeeBean.remark + "付款");
        }else{
            textView.setText(payerBean.remark + " will pay to " + payeeBean.remark);
        }
        confirmTextView.setText(R.string.pay_confirm);
        moneyEditText.setHint(R.string.toast_pay_money);
        setClickListeners(backImageView, confirmTextView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickFilter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.start_tv:
                pay();
                break;
        }
    }

    private void pay() {
        String moneyStr = moneyEditText.getText().toString();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtil.showToast(R.string.toast_pay_money);
            return;
        }
        int money = Integer.valueOf(moneyStr);
        // Only a player can run short. For example, a payer with 500 asked to pay 600 is refused,
        // while the bank (type 2) is never checked.
        if (payType != 2 && payerBean.money < money) {
            ToastUtil.showToast(R.string.toast_balance_not_enough);
            return;
        }
        SoundPlayer.getInstance().play(2);
        TransferRecord record = new TransferRecord();
        record.amount = money;
        record.payee = payeeBean.remark;
        record.payer = payerBean.remark;
        record.time = System.currentTimeMillis();
        // Only player beans change, so the bank side of types 1 and 2 is left alone.
        if (payType == 0) {
            payerBean.money -= money;
            payeeBean.money += money;
        } else if (payType == 1) {
            payerBean.money -= money;
        } else {
            payeeBean.money += money;
        }
        // The id returned by insert is put on the record before posting, so subscribers receive
        // the stored record with its id.
        record.id = TransferRecordRepo.insert(record);
        // Posted with event id 2 and the record as payload for any subscriber filtering on that
        // id.
        RxBus.getInstance().post(new RxBusBean(2, record));
        finish();
    }
}
