/*
 * Reads QR codes from live camera frames and acts on the first usable one. onResume opens the
 * camera and routes every preview frame to onPreviewFrame, which decodes the luminance plane. The
 * text then goes either to activate, which posts it with the current user's id, or to pay, which
 * maps it to a payee index and opens PayActivity. Both paths share the handling flag: once a code
 * is accepted it makes later frames return at once, and activate clears it again when the server
 * refuses or the call fails.
 */
package com.raldavex.zillionaire.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.api.ApiClient;
import com.raldavex.zillionaire.api.AppConfig;
import com.raldavex.zillionaire.api.RxBus;
import com.raldavex.zillionaire.base.BaseActivity;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.BaseNetBean;
import com.raldavex.zillionaire.bean.RxBusBean;
import com.raldavex.zillionaire.bean.UserBean;
import com.raldavex.zillionaire.bean.post.JsonUtil;
import com.raldavex.zillionaire.bean.post.PostBean;
import com.raldavex.zillionaire.callback.ResponseCallback;
import com.raldavex.zillionaire.ui.activity.MainActivity;
import com.raldavex.zillionaire.ui.activity.PayActivity;
import com.raldavex.zillionaire.util.ToastUtil;
import com.raldavex.zillionaire.util.UserPrefs;

import java.io.IOException;
import java.util.Arrays;

/**
 * 扫码：激活模式（scanner_activation true）绑定激活码；付款模式读取收款人卡片，index 0-7 为玩家，8 为银行
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback {
    private SurfaceView previewView;
    private Camera camera;
    /**
     * Read once from the intent; false puts the scanner in payment mode.
     */
    private boolean activation;
    /**
     * Paying side, passed on unchanged to PayActivity and also used by the payee check.
     */
    private int position;
    /**
     * True while an accepted code is being acted on, so one code leads to one request or one
     * screen.
     */
    private boolean handling;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activation = getIntent().getBooleanExtra("scanner_activation", false);
        position = getIntent().getIntExtra("main_bean_position", 0);
        previewView = findViewById(R.id.preview_view);
        setClickListeners(findViewById(R.id.left_iv));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on every resume and released on every pause. If setPreviewDisplay
        // throws, the error is printed and preview still starts.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(previewView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is detached first so no frame arrives after release; nulling the field
            // keeps a later pause from releasing again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_iv) {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handling) {
            return;
        }
        // Only the Y plane at the start of the frame is read: width*height bytes, full-frame crop,
        // not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        // Any decode failure, format or checksum errors included, is treated like a frame without
        // a code.
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return; // 没有二维码，继续扫描
        }
        if (activation) {
            activate(result.getText());
        } else {
            pay(result.getText());
        }
    }

    private void pay(String card) {
        // The payee is the card's position in AppConfig.soundNames, or -1 when the text is not
        // there.
        int payee = Arrays.asList(AppConfig.soundNames).indexOf(card);
        int players = BaseApplication.getInstance().getMainBeans().size();
        // A card passes if it is a player in the game, or the bank while the payer is a player.
        // With 2 players and position 0, index 2 fails both parts and is refused while 8 is
        // accepted; with position 8 the bank card is refused because 8 >= 2. A refusal leaves
        // handling false, so scanning goes on.
        if ((payee < 0 || payee >= players) && (payee != 8 || position >= players)) {
            ToastUtil.showToast(R.string.toast_unknown_card);
            return;
        }
        // Set before PayActivity starts so frames still queued before finish cannot open a second
        // one.
        handling = true;
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("main_bean_position", position);
        intent.putExtra("scanner_result", payee);
        startActivity(intent);
        finish();
    }

    private void activate(String code) {
        // Set before the request so later frames do not post the same code while the reply is
        // awaited.
        handling = true;
        final UserBean.ResponseDataBean user = BaseApplication.getInstance().getUserInfo();
        PostBean bean = new PostBean();
        bean.userId = user.userId;
        bean.codeToken = code;
        showLoading(getString(R.string.toast_loading));
        subscribeWithCallback(ApiClient.getUserApi().bindQrCode(JsonUtil.objectToJson(bean)), new ResponseCallback<BaseNetBean>() {
            @Override
            public void onSuccess(BaseNetBean baseNetBean) {
                hideLoading();
                // A stateCode of 0 is the only success: the user is marked activated, persisted
                // and set on the application, and RxBus event 1 is posted before MainActivity
                // opens.
                if (baseNetBean.stateCode == 0) {
                    user.isActivateCode = "T";
                    UserPrefs.saveUser(user);
                    BaseApplication.getInstance().setUserInfo(user);
                    RxBus.getInstance().post(new RxBusBean(1, user));
                    startActivity(new Intent(CaptureActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Clearing the flag resumes decoding, so a code still in view is posted again
                    // on a later frame.
                    handling = false;
                    ToastUtil.showToast(R.string.toast_activation_failed);
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                handling = false;
                showGetCodeError();
            }
        });
    }
}
