/*
 * Balance and transfer-history screen for one player, or for the bank. The player is chosen by a
 * list index passed in the intent. loadBean fills the name and balance labels, and setupRecords
 * loads that name's transfers newest first into the record adapter. An RxBus event with id 2
 * reloads the balance and puts the transfer it carries at the top of the list. The pay button asks
 * for camera permission and then opens the scanner in transfer mode for the same index.
 */
package com.raldavex.zillionaire.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.bean.RxBusBean;
import com.raldavex.zillionaire.callback.ToggleListener;
import com.raldavex.zillionaire.greendao.dao.TransferRecord;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;
import com.raldavex.zillionaire.ui.adapter.RecordAdapter;
import com.raldavex.zillionaire.util.ClickFilter;
import com.raldavex.zillionaire.util.ToastUtil;
import com.raldavex.zillionaire.zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends BaseActivity {
    private TextView nameTv;
    private TextView moneyTv;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;

    /**
     * Index into the application's player list, or 8 for the bank, matching what the game screen
     * sends.
     */
    private int position;
    /**
     * The shown player, or a throwaway MainBean whose remark holds the bank's label. Its remark is
     * the name used both to query transfers and to word each row.
     */
    private MainBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 接收数据
        Intent intent = getIntent();
        // If the extra is missing, this falls back to 0, which is the first player.
        position = intent.getIntExtra("main_bean_position", 0);

        ImageView backIv = findViewById(R.id.left_iv);
        nameTv = findViewById(R.id.name_tv);
        TextView payTv = findViewById(R.id.pay_tv);
        moneyTv = findViewById(R.id.money_tv);
        recyclerView = findViewById(R.id.recycler_view);

        // Must run before setupRecords, which reads bean.remark.
        loadBean(); // 获取玩家
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        setClickListeners(backIv, payTv);
        setupRecords();
    }

    private void loadBean() {
        List<MainBean> mainBeans = BaseApplication.getInstance().getMainBeans();
        // The list check comes first, so 8 means the bank only when there are at most 8 players.
        // For example, with 4 players, indexes 0 to 3 pick a player and 8 picks the bank. Any
        // other index leaves bean and the labels as they were.
        if (mainBeans.size() > position) {
            // 玩家
            bean = mainBeans.get(position);
            String nameTxt = String.format(getString(R.string.details_balance_text), bean.remark);
            nameTv.setText(nameTxt);
            // Appending an empty string turns the numeric money into text for the %s-style
            // template.
            String moneyTxt = String.format(getString(R.string.details_balance), bean.money + "");
            moneyTv.setText(moneyTxt);
        } else if (position == 8) {
            // 银行
            bean = new MainBean();
            bean.remark = getString(R.string.details_bank);
            nameTv.setText(R.string.details_bank_balance);
            // The bank has no tracked balance here, so the infinity sign is shown in its place.
            String moneyTxt = String.format(getString(R.string.details_balance), "∞");
            moneyTv.setText(moneyTxt);
        }
    }

    private void setupRecords() {
        List<TransferRecord> records = TransferRecordRepo.queryByName(bean.remark);
        List<TransferRecord> rs = new ArrayList<>();

        if (records != null && records.size() > 0) {
            // 倒叙排列，最新的在最前面
            for (int i = records.size() - 1; i >= 0; i--) {
                rs.add(records.get(i));
            }
        }

        // The adapter gets the same name, so it can tell whether this player was the payer or the
        // payee of each row.
        adapter = new RecordAdapter(this, bean.remark);
        // Passing true clears anything already in the adapter before adding these records. The
        // adapter is attached only after it has been filled.
        adapter.updateRecords(rs, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        super.initView();

        subscribeRxBus(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean rxBusBean) throws Exception {
                handleBean(rxBusBean);
            }

            void handleBean(RxBusBean rxBusBean) throws Exception {
                // Every other event id is ignored. loadBean runs again so the balance label shows
                // the player's money as it now stands in the application list.
                if (2 == rxBusBean.id) {
                    loadBean();

                    // The event's payload must be a TransferRecord, or this cast throws.
                    TransferRecord record = (TransferRecord) rxBusBean.obj;
                    adapter.getRecords().add(0, record); // 添加到最前面
                    // Inserting at the front shifts the number printed on every row, so the whole
                    // list is redrawn instead of just one new row.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (ClickFilter.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.pay_tv:
                requestCameraAndScan();
                break;
        }
    }

    private void requestCameraAndScan() {
        // The callback's flag decides between opening the scanner and showing the
        // camera-permission toast.
        requestPermissions(new ToggleListener() {
            @Override
            public void onToggle(boolean isToggle) {
                if (isToggle) {
                    Intent intent = new Intent(DetailsActivity.this, CaptureActivity.class);
                    intent.putExtra("scanner_activation", false); // 转账模式
                    intent.putExtra("main_bean_position", position); // 玩家在列表中的位置
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(R.string.toast_camera_permissions);
                }
            }
        }, Manifest.permission.CAMERA);
    }
}
