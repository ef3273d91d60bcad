/*
 * Inflates the activity_test layout and looks up its gif_iv image view during initData.
 */
package com.raldavex.zillionaire.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.base.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final ImageView imageView = findViewById(R.id.gif_iv);
    }
}
