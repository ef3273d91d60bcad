/*
 * Sets up a game. A player count is chosen in a number picker, and a starting amount is typed in.
 * Each player's remark is edited in the list. The player list is then handed to the application
 * object before GameActivity opens. The adapter's list is resized in place by updatePlayerCount,
 * whenever the picker reports a number. Each remark edit is written straight back into that same
 * list. startGame checks the input, fills in defaults and gives the list to BaseApplication, where
 * PayActivity later reads it.
 */
package com.raldavex.zillionaire.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;
import com.raldavex.zillionaire.ui.adapter.PlayerAdapter;
import com.raldavex.zillionaire.ui.dialog.NumberPickerDialog;
import com.raldavex.zillionaire.util.ActivityStack;
import com.raldavex.zillionaire.util.ClickFilter;
import com.raldavex.zillionaire.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private EditText moneyEditText;
    private TextView numberTextView;
    private TextView startTextView;
    private RecyclerView recyclerView;
    private PlayerAdapter adapter;
    /**
     * Letters for new players, picked by the list's size at the moment each player is added, so
     * the n-th player added gets the n-th letter.
     */
    private String[] playerLabels = {"A", "B", "C", "D", "E", "F", "G", "H"};
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * exit toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        moneyEditText = findViewById(R.id.money_et);
        numberTextView = findViewById(R.id.number_tv);
        startTextView = findViewById(R.id.start_tv);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setClickListeners(numberTextView, startTextView);
        setupAdapter();
        // All stored transfer records are cleared each time this setup screen is created, so each
        // game begins with an empty history.
        TransferRecordRepo.deleteAll();
    }

    private void setupAdapter() {

        adapter = new PlayerAdapter(this);
        // Fills the list with eight default players before the adapter is attached, so the list is
        // populated before any picker choice.
        updatePlayerCount(8);
        recyclerView.setAdapter(adapter);
        adapter.setRemarkListener(new PlayerAdapter.OnRemarkChangeListener() {
            @Override
            public void onRemarkChanged(int position, String remark) {
                List<MainBean> players = adapter.getPlayers();
                // Ignores a remark callback for a position that no longer exists after the player
                // count shrank.
                if (players.size() > position) {
                    players.get(position).remark = remark;
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Opened non-cancelable at start, so a count must be picked; 0 is the picker's initial
        // value.
        showNumberPicker(false, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickFilter.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.number_tv:
                // Reopened cancelable, starting from the current player count.
                showNumberPicker(true, adapter.getPlayers().size());
                break;
            case R.id.start_tv:
                startGame();
                break;
        }
    }

    private void startGame() {

        String moneyStr = moneyEditText.getText().toString();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtil.showToast(R.string.main_start_money_hint);
            return;
        }
        int money = Integer.valueOf(moneyStr);
        ArrayList<MainBean> players = adapter.getPlayers();
        if (players == null || players.size() <= 0) {
            ToastUtil.showToast(R.string.toast_select_number);
            return;
        }
        // Collects non-empty remarks and flags any second occurrence, for example "Tom", "", "Tom"
        // sets result. Blank remarks are skipped, so several blanks pass.
        List<String> repeatList = new ArrayList<>();
        boolean result = false;
        for (int i = 0; i < players.size(); i++) {
            MainBean bean = players.get(i);
            if (!TextUtils.isEmpty(bean.remark)) {
                if (repeatList.contains(bean.remark)) {
                    result = true;
                } else {
                    repeatList.add(bean.remark);
                }
            }
        }
        if (result) {
            ToastUtil.showToast(R.string.toast_same_remark);
            return;
        }
        // A blank remark takes the player's name, so every player has a remark. PayActivity writes
        // remarks into transfer records as payer and payee.
        for (int i = 0; i < players.size(); i++) {
            MainBean bean = players.get(i);
            if (TextUtils.isEmpty(bean.remark)) {
                bean.remark = bean.name;
            }
            bean.money = money;
        }
        // The same list instance goes to the application object, and PayActivity later changes the
        // money on these beans in place.
        BaseApplication.getInstance().setMainBeans(players);
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }

    /**
     * Trims from the end downward so that the remaining indices stay valid. For example, going
     * from 8 to 5 removes indices 7, 6 and 5. Going from 5 to 7 adds two players labelled with the
     * letters at indices 5 and 6, because the size grows before each next label.
     */
    private void updatePlayerCount(int size) {

        List<MainBean> players = adapter.getPlayers();
        if (players == null) {
            players = new ArrayList<>();
        }
        if (players.size() > size) {
            for (int i = players.size() - 1; i >= size; i--) {
                players.remove(i);
            }
        } else if (players.size() < size) {
            int count = size - players.size();
            for (int i = 0; i < count; i++) {
                MainBean bean = new MainBean();
                bean.name = String.format(getString(R.string.main_player), playerLabels[players.size()]);
                players.add(bean);
            }
        }
        // One full refresh covers both shrinking and growing.
        adapter.notifyDataSetChanged();
    }

    private void showNumberPicker(boolean cancelable, int start) {
        NumberPickerDialog dialog = new NumberPickerDialog(this, cancelable, start);
        dialog.show();
        dialog.setListener(new NumberPickerDialog.NumberSelectListener() {
            @Override
            public void onNumberSelected(int num) {
                String selected = String.format(getString(R.string.main_start_number_select), String.valueOf(num));
                numberTextView.setText(selected);
                updatePlayerCount(num);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms of the last toast exits through ActivityStack. A
            // slower press restarts the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.toast_press_twice_to_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.exitApp();
                finish();
            }
            // Back key-down is always consumed here, so the default back behaviour never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
