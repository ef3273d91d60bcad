/*
 * Checks player and bank balances, transfer history and the payment rules through DetailsActivity
 * and PayActivity. Players come from ScannerTest.players with 1000 each, and transfers are either
 * inserted into TransferRecordRepo directly or made through the pay helper, which fills and
 * submits the pay form. History rows are read from the laid-out list, so their wording, order and
 * count can be compared.
 */
package com.raldavex.zillionaire;

import static com.raldavex.zillionaire.TestSupport.launch;
import static com.raldavex.zillionaire.TestSupport.tap;
import static com.raldavex.zillionaire.TestSupport.text;
import static com.raldavex.zillionaire.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.greendao.dao.TransferRecord;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;
import com.raldavex.zillionaire.ui.activity.DetailsActivity;
import com.raldavex.zillionaire.ui.activity.PayActivity;
import com.raldavex.zillionaire.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11 and the paying half of 12: balances, history, and the pay rules. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static List<String> history(DetailsActivity details) {
        // The list is laid out to create its child views; reading starts at child 1, so child 0 is
        // never counted as a record.
        RecyclerView list = details.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_tv)).getText().toString());
        }
        return rows;
    }

    private static PayActivity pay(int from, int to, String amount) {
        // Positions follow the rest of the game, with 8 as the bank; a refused amount leaves the
        // activity open.
        PayActivity pay = launch(PayActivity.class, new Intent()
                .putExtra("main_bean_position", from).putExtra("scanner_result", to));
        TestSupport.type(pay, R.id.money_et, amount);
        tap(pay, R.id.start_tv);
        return pay;
    }

    @Test
    public void historyIsNewestFirstAndWordedForThePlayer() {
        ScannerTest.players(3);
        // Three transfers at time 0: A pays B 100, C pays A 50, B pays C 7. Player A's history
        // holds the two involving A, newest first, while the balance still reads 1000, so inserted
        // records move no money.
        TransferRecordRepo.insert(new TransferRecord(null, "Player A", 0L, "Player B", 100));
        TransferRecordRepo.insert(new TransferRecord(null, "Player C", 0L, "Player A", 50));
        TransferRecordRepo.insert(new TransferRecord(null, "Player B", 0L, "Player C", 7));
        String time = DateUtil.formatTime(0L, "HH:mm");
        DetailsActivity details = launch(DetailsActivity.class, new Intent().putExtra("main_bean_position", 0));
        assertEquals(String.format(string(R.string.details_balance_text), "Player A"), text(details, R.id.name_tv));
        assertEquals("1000", text(details, R.id.money_tv));
        assertEquals(2, history(details).size());
        assertEquals("1. Player A receives  ¥50 from Player C at " + time, history(details).get(0));
        assertEquals("2. Player A pay to Player B ¥100 at " + time, history(details).get(1));

        Locale previous = Locale.getDefault();
        // The default locale is switched to read the Chinese wording of the same rows, and
        // restored in finally so other tests keep their language.
        Locale.setDefault(Locale.CHINA);
        try {
            details = launch(DetailsActivity.class, new Intent().putExtra("main_bean_position", 0));
            assertEquals("1. Player A于" + time + "向Player C收款50元", history(details).get(0));
            assertEquals("2. Player A于" + time + "向Player B付款100元", history(details).get(1));
        } finally {
            Locale.setDefault(previous);
        }

        // Position 8 shows the bank, whose balance reads as infinity.
        DetailsActivity bank = launch(DetailsActivity.class, new Intent().putExtra("main_bean_position", 8));
        assertEquals(string(R.string.details_bank_balance), text(bank, R.id.name_tv));
        assertEquals("∞", text(bank, R.id.money_tv));
    }

    @Test
    public void paymentMovesMoneyAndRefreshesDetails() throws Exception {
        List<MainBean> players = ScannerTest.players(2);
        // Details is opened before the payment, to show it refreshes itself afterwards.
        DetailsActivity details = launch(DetailsActivity.class, new Intent().putExtra("main_bean_position", 0));
        Callable<Boolean> sound = TestSupport.expectSound();
        PayActivity pay = pay(0, 1, "300");
        assertTrue(pay.isFinishing());
        assertTrue(sound.call());
        // Paying 300 takes the payer from 1000 to 700 and the payee from 1000 to 1300.
        assertEquals(700, players.get(0).money);
        assertEquals(1300, players.get(1).money);
        // The details balance updates asynchronously, hence the wait.
        TestSupport.waitFor(() -> "700".equals(text(details, R.id.money_tv)));
        assertTrue(history(details).get(0).startsWith("1. Player A pay to Player B ¥300"));
        TransferRecord stored = TransferRecordRepo.queryByName("Player B").get(0);
        assertEquals("Player A", stored.payer);
        assertEquals(300, stored.amount);
        // The stored record carries the payer, the amount and a time within a minute of now.
        assertTrue(System.currentTimeMillis() - stored.time < 60000);
    }

    @Test
    public void bankPaymentsAndRefusals() {
        List<MainBean> players = ScannerTest.players(2);
        String bank = string(R.string.details_bank);

        // An empty amount asks for money and 1001 exceeds the 1000 balance; both keep the form
        // open.
        assertFalse(pay(0, 1, "").isFinishing());
        assertEquals(string(R.string.toast_pay_money), toast());
        assertFalse(pay(0, 8, "1001").isFinishing());
        assertEquals(string(R.string.toast_balance_not_enough), toast());

        // Paying exactly the whole balance is allowed and leaves 0, and the bank pays 5000 with no
        // balance check, taking player B from 1000 to 6000. Both records carry the bank name and
        // appear in the bank's history.
        assertTrue(pay(0, 8, "1000").isFinishing());
        assertEquals(0, players.get(0).money);
        assertTrue(pay(8, 1, "5000").isFinishing());
        assertEquals(6000, players.get(1).money);
        assertEquals(2, TransferRecordRepo.queryByName(bank).size());
        DetailsActivity details = launch(DetailsActivity.class, new Intent().putExtra("main_bean_position", 8));
        assertEquals(2, history(details).size());
    }
}
