package com.raldavex.zillionaire;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldavex.zillionaire.standin.AccountServer;
import com.raldavex.zillionaire.manager.SoundPlayer;
import com.raldavex.zillionaire.util.ClickFilter;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app the way a user does: the account server stand-in, launching, typing, tapping, waiting. */
public final class TestSupport {
    /** The last request body that the account server stand-in got, by endpoint. */
    public static final Map<String, JsonObject> REQUESTS = new ConcurrentHashMap<>();
    private static final AccountServer SERVER = new AccountServer() {
        @Override
        protected Map<String, Object> answer(String action, JsonObject in) {
            REQUESTS.put(action, in);
            return super.answer(action, in);
        }
    };

    static {
        try {
            System.setProperty("zillionaire.server", SERVER.start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TestSupport() {
    }

    /** The verification code that the SMS to this phone brings. */
    public static String smsCode(String phone) {
        return SERVER.sentCode(phone);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the other one asked for, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return launch(type, next);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(View view) {
        ReflectionHelpers.setStaticField(ClickFilter.class, "lastClickTime", 0L);
        assertTrue(view.performClick());
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background requests answer and the main thread handle them, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Lets the next sound play under Robolectric's media player and returns a check that it started. */
    public static Callable<Boolean> expectSound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ReflectionHelpers.setStaticField(SoundPlayer.class, "mediaPlayer", null);
        return () -> {
            MediaPlayer player = ReflectionHelpers.getStaticField(SoundPlayer.class, "mediaPlayer");
            return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
        };
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts and hints a user sees on the screen, top to bottom. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                out.append(textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]").append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(screen(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
