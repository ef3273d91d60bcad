/*
 * Drives CaptureActivity with synthetic camera frames holding a chosen QR text, then checks where
 * payment and activation lead. players seeds the application's player list and is reused by the
 * other game tests. show draws the code into an NV21 preview frame and delivers it through the
 * shadow camera, and payScanner opens the scanner in payment mode for a given payer.
 */
package com.raldavex.zillionaire;

import static com.raldavex.zillionaire.TestSupport.follow;
import static com.raldavex.zillionaire.TestSupport.launch;
import static com.raldavex.zillionaire.TestSupport.tap;
import static com.raldavex.zillionaire.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.bean.UserBean;
import com.raldavex.zillionaire.ui.activity.DetailsActivity;
import com.raldavex.zillionaire.ui.activity.PayActivity;
import com.raldavex.zillionaire.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6 and 12: the scanner reads QR codes from camera frames. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Builds count players named from Player A on, each with its name as remark and 1000 money,
     * and makes them the application's players; 3 gives A, B and C.
     */
    static List<MainBean> players(int count) {
        List<MainBean> players = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MainBean bean = new MainBean();
            bean.name = "Player " + (char) ('A' + i);
            bean.remark = bean.name;
            bean.money = 1000;
            players.add(bean);
        }
        BaseApplication.getInstance().setMainBeans(players);
        return players;
    }

    /** Hands the camera's preview callback an NV21 frame that shows the QR code of the text. */
    static void show(CaptureActivity capture, String text) throws Exception {
        // The activity's own camera is read so the frame matches the preview size it asks for.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame is a width*height luminance plane followed by chroma at half that size, so
        // a 4 by 2 preview needs 12 bytes. Filling with 128 leaves chroma neutral, and only
        // luminance is drawn: 0 for dark modules, 255 for light.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame goes straight to the registered preview callback, then queued main-thread work
        // is run.
        shadowOf(camera).invokePreviewCallback(frame);
        TestSupport.idle();
    }

    static CaptureActivity payScanner(int payer) {
        return launch(CaptureActivity.class, new Intent()
                .putExtra("scanner_activation", false).putExtra("main_bean_position", payer));
    }

    @Test
    public void payeeCardOpensPayment() throws Exception {
        players(4);
        // Permission is granted so that tapping pay on details can open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DetailsActivity details = launch(DetailsActivity.class, new Intent().putExtra("main_bean_position", 0));
        tap(details, R.id.pay_tv);
        CaptureActivity capture = follow(details, CaptureActivity.class);
        // Card B gives index 1, so the scanner finishes and hands payer 0 and payee 1 to
        // PayActivity.
        show(capture, "Millionaire_B");
        assertTrue(capture.isFinishing());
        Intent pay = shadowOf(capture).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, pay.getIntExtra("main_bean_position", -1));
        assertEquals(1, pay.getIntExtra("scanner_result", -1));
    }

    @Test
    public void cardOutsideTheGameIsRefusedAndScanningGoesOn() throws Exception {
        players(2);
        String unknown = RuntimeEnvironment.getApplication().getString(R.string.toast_unknown_card);
        CaptureActivity player = payScanner(0);
        // With 2 players, card C is refused with a toast and unknown text is refused as well;
        // neither stops scanning, so the bank card then opens payment with payee 8.
        show(player, "Millionaire_C");
        assertEquals(unknown, toast());
        show(player, "not a card");
        assertFalse(player.isFinishing());
        show(player, "Millionaire_Bank");
        assertEquals(8, shadowOf(player).getNextStartedActivity().getIntExtra("scanner_result", -1));

        CaptureActivity bank = payScanner(8);
        // A scanner opened for the bank refuses the bank card but accepts player A, giving payee
        // 0.
        show(bank, "Millionaire_Bank");
        assertNull(shadowOf(bank).getNextStartedActivity());
        show(bank, "Millionaire_A");
        assertEquals(0, shadowOf(bank).getNextStartedActivity().getIntExtra("scanner_result", -1));
    }

    @Test
    public void activationCodeIsPostedForTheUserAndRefused() throws Exception {
        UserBean.ResponseDataBean user = new UserBean.ResponseDataBean();
        user.userId = 42;
        BaseApplication.getInstance().setUserInfo(user);
        // Activation mode posts the scanned code for user 42; after the refusal toast the flag is
        // still F and the scanner stays open.
        CaptureActivity capture = launch(CaptureActivity.class, new Intent().putExtra("scanner_activation", true));
        show(capture, "ACTIVATION-7F3A");
        String refused = RuntimeEnvironment.getApplication().getString(R.string.toast_activation_failed);
        TestSupport.waitFor(() -> refused.equals(toast()));
        // The body recorded for bindQrCode carries the user id and the scanned text as codeToken,
        // the two fields activate fills.
        JsonObject posted = TestSupport.REQUESTS.get("bindQrCode");
        assertEquals(42, posted.get("userId").getAsInt());
        assertEquals("ACTIVATION-7F3A", posted.get("codeToken").getAsString());
        assertFalse(capture.isFinishing());
        assertEquals("F", BaseApplication.getInstance().getUserInfo().isActivateCode);
    }
}
