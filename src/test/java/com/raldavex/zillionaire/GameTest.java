/*
 * Exercises the game screens under Robolectric: player setup, the board of player tabs, dice, the
 * auction countdown, reset and the double-back exit. ScannerTest.players seeds the application's
 * player list before a screen is launched, and timers are driven by advancing the main looper in
 * virtual seconds. Dialogs are reached through ShadowDialog's latest dialog, and pictures are
 * compared by the resource id their drawable was created from.
 */
package com.raldavex.zillionaire;

import static com.raldavex.zillionaire.TestSupport.launch;
import static com.raldavex.zillionaire.TestSupport.tap;
import static com.raldavex.zillionaire.TestSupport.text;
import static com.raldavex.zillionaire.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavex.zillionaire.base.BaseApplication;
import com.raldavex.zillionaire.bean.MainBean;
import com.raldavex.zillionaire.greendao.dao.TransferRecord;
import com.raldavex.zillionaire.greendao.dao.TransferRecordRepo;
import com.raldavex.zillionaire.ui.activity.AuctionActivity;
import com.raldavex.zillionaire.ui.activity.DetailsActivity;
import com.raldavex.zillionaire.ui.activity.GameActivity;
import com.raldavex.zillionaire.ui.activity.MainActivity;
import com.raldavex.zillionaire.ui.activity.TestActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 to 10 and 13 to 15, behind the activation check. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Formats a resource string with arguments, as main_start_number_select does with 4.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void advance(int seconds) {
        // Runs the main-looper tasks due within the given seconds without real waiting, which
        // moves dice and countdown timers on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int drawableOf(Dialog dialog, int id) {
        // Robolectric records which resource a drawable was built from; that id tells which
        // picture is shown.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void setUpPlayersAndStart() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The player-count picker opens on launch; a tap on the area around the number choices
        // keeps it open and asks for a choice.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        tap((View) picker.findViewById(R.id.number_layout).getParent());
        assertTrue(picker.isShowing());
        assertEquals(string(R.string.toast_select_player_number), toast());

        tap(picker.findViewById(R.id.number4_tv));
        assertFalse(picker.isShowing());
        assertEquals(string(R.string.main_start_number_select, "4"), text(main, R.id.number_tv));
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // A RecyclerView creates its rows only once measured and laid out, so the list is forced
        // into a 1080 by 1920 layout before rows are read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(4, rows.getAdapter().getItemCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.item_remark_et)).setText("Bob");

        tap(main, R.id.start_tv);
        // Start is refused in order: first for missing money, then for a remark shared by rows 1
        // and 2.
        assertEquals(string(R.string.main_start_money_hint), toast());
        TestSupport.type(main, R.id.money_et, "1500");
        ((EditText) rows.getChildAt(2).findViewById(R.id.item_remark_et)).setText("Bob");
        tap(main, R.id.start_tv);
        assertEquals(string(R.string.toast_same_remark), toast());
        ((EditText) rows.getChildAt(2).findViewById(R.id.item_remark_et)).setText("");

        tap(main, R.id.start_tv);
        TestSupport.follow(main, GameActivity.class);
        assertTrue(main.isFinishing());
        List<MainBean> players = BaseApplication.getInstance().getMainBeans();
        assertEquals(4, players.size());
        // Blank remarks fall back to the player label with their letter while Bob is kept, and the
        // typed 1500 is checked as the fourth player's money.
        assertEquals(Arrays.asList(string(R.string.main_player, "A"), "Bob", string(R.string.main_player, "C")),
                Arrays.asList(players.get(0).remark, players.get(1).remark, players.get(2).remark));
        assertEquals(1500, players.get(3).money);
    }

    @Test
    public void boardShowsTabsAndOpensDetails() {
        List<MainBean> players = ScannerTest.players(3);
        players.get(1).remark = "Bob";
        GameActivity game = launch(GameActivity.class, new Intent());
        // With 3 players, tab b shows Bob, tab d is hidden and the c-d pair stays visible because
        // c is in use.
        assertEquals("Bob", text(game, R.id.b_tv));
        assertEquals(View.GONE, game.findViewById(R.id.d_tv).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.cd_layout).getVisibility());
        tap(game, R.id.c_tv);
        // Player tab c opens details at position 2 and the bank tab at position 8.
        assertEquals(2, TestSupport.follow(game, DetailsActivity.class).getIntent().getIntExtra("main_bean_position", -1));
        tap(game, R.id.bank_tv);
        assertEquals(8, TestSupport.follow(game, DetailsActivity.class).getIntent().getIntExtra("main_bean_position", -1));
    }

    @Test
    public void pairsHideOnlyWhenBothTabsAreUnused() {
        int[] counts = {2, 4, 5, 7};
        String[] shown = {"", "cd", "cdef", "cdefgh"};
        // Visible pairs are collected as letters: pair p adds characters 2p and 2p+1 of cdefgh, so
        // pair 1 gives ef. With 5 players c, d and e are in use, so cd and ef show while gh, with
        // both tabs unused, hides.
        for (int i = 0; i < counts.length; i++) {
            ScannerTest.players(counts[i]);
            GameActivity game = launch(GameActivity.class, new Intent());
            StringBuilder visible = new StringBuilder();
            int[] pairs = {R.id.cd_layout, R.id.ef_layout, R.id.gh_layout};
            for (int p = 0; p < pairs.length; p++) {
                if (game.findViewById(pairs[p]).getVisibility() == View.VISIBLE) {
                    visible.append("cdefgh", 2 * p, 2 * p + 2);
                }
            }
            assertEquals(counts[i] + " players", shown[i], visible.toString());
        }
    }

    private static void roll(GameActivity game, int button, int picture, int first) throws Exception {
        // The sound expectation is armed before the tap, so the sound played on opening counts.
        Callable<Boolean> sound = TestSupport.expectSound();
        tap(game, button);
        Dialog dice = ShadowDialog.getLatestDialog();
        assertTrue(dice.isShowing());
        assertTrue(sound.call());
        assertEquals(picture, drawableOf(dice, R.id.gif_iv));
        assertEquals(View.INVISIBLE, dice.findViewById(R.id.left_iv).getVisibility());
        // A tap during the animation leaves the dialog open; after 2 virtual seconds the animation
        // hides and both dice show.
        tap((View) dice.findViewById(R.id.gif_iv).getParent());
        assertTrue(dice.isShowing());
        advance(2);
        assertEquals(View.INVISIBLE, dice.findViewById(R.id.gif_iv).getVisibility());
        for (int side : new int[]{R.id.left_iv, R.id.right_iv}) {
            // The six faces are taken as resource ids running on from first, so each offset must
            // fall in 0 to 5.
            int face = drawableOf(dice, side) - first;
            assertTrue("face " + face, face >= 0 && face < 6);
        }
        // Once the faces show, a tap closes the dialog.
        tap((View) dice.findViewById(R.id.gif_iv).getParent());
        assertFalse(dice.isShowing());
    }

    @Test
    public void diceRollThenShowTwoFacesOfTheMode() throws Exception {
        ScannerTest.players(2);
        GameActivity game = launch(GameActivity.class, new Intent());
        // Normal and fast modes each check their own animation and face set.
        roll(game, R.id.dice_tv, R.drawable.common, R.drawable.common1);
        roll(game, R.id.fast_tv, R.drawable.fast, R.drawable.fast1);
    }

    @Test
    public void auctionCountsDownAndEnds() throws Exception {
        AuctionActivity auction = launch(AuctionActivity.class, new Intent());
        tap(auction, R.id.start_tv);
        assertEquals(string(R.string.auction_money_hint), toast());
        TestSupport.type(auction, R.id.money_et, "200");
        tap(auction, R.id.start_tv);
        // Backing out of the first countdown and letting 10 seconds pass leaves start enabled, so
        // a cancelled countdown does not end the auction.
        ShadowDialog.getLatestDialog().onBackPressed();
        advance(10);
        assertTrue(auction.findViewById(R.id.start_tv).isEnabled());
        tap(auction, R.id.start_tv);
        Dialog countdown = ShadowDialog.getLatestDialog();
        advance(3);
        TextView time = countdown.findViewById(R.id.time_tv);
        // After 3 of the 10 seconds the timer reads 7; tapping it restarts from 10.
        assertEquals("7", time.getText().toString());
        tap(time);
        assertEquals("10", time.getText().toString());
        Callable<Boolean> sound = TestSupport.expectSound();
        advance(9);
        // From the restart the dialog is still up at 9 seconds and closes at 10 with a sound,
        // after which start becomes a disabled gray end button.
        assertTrue(countdown.isShowing());
        advance(1);
        assertFalse(countdown.isShowing());
        assertTrue(sound.call());
        View start = auction.findViewById(R.id.start_tv);
        assertFalse(start.isEnabled());
        assertEquals(string(R.string.auction_end), text(auction, R.id.start_tv));
        assertEquals(R.drawable.shape_gray_btn, shadowOf(start.getBackground()).getCreatedFromResId());
    }

    @Test
    public void resetClearsTheGameOnlyWhenConfirmed() {
        ScannerTest.players(2);
        TransferRecordRepo.insert(new TransferRecord(null, "Player A", 1L, "Player B", 10));
        GameActivity game = launch(GameActivity.class, new Intent());
        tap(game, R.id.right_layout);
        // Cancel keeps the record, the players and the screen; confirm deletes the records, sets
        // the player list to null and returns to MainActivity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv));
        assertEquals(1, TransferRecordRepo.queryByName("Player A").size());
        assertEquals(2, BaseApplication.getInstance().getMainBeans().size());
        assertNull(shadowOf(game).getNextStartedActivity());

        tap(game, R.id.right_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        assertEquals(0, TransferRecordRepo.queryByName("Player A").size());
        assertNull(BaseApplication.getInstance().getMainBeans());
        TestSupport.follow(game, MainActivity.class);
        assertTrue(game.isFinishing());
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceFinishesEveryScreen() {
        ScannerTest.players(2);
        MainActivity main = launch(MainActivity.class, new Intent());
        GameActivity game = launch(GameActivity.class, new Intent());
        pressBack(game);
        // The first back only warns; the second finishes every screen and exits with status 0.
        assertEquals(string(R.string.toast_press_twice_to_exit), toast());
        assertFalse(game.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // System.exit is trapped by a security manager whose checkExit throws; checkPermission
        // allows everything, so the earlier manager can be put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(game);
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Both the earlier MainActivity and the game screen were finished before the exit.
        assertTrue(main.isFinishing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void testScreenShowsItsPicture() {
        TestActivity activity = launch(TestActivity.class, new Intent());
        assertTrue(((ImageView) activity.findViewById(R.id.gif_iv)).getDrawable() != null);
    }
}
