package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.common.baselib.file.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.rtmp.TXVodPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * Shared steps of the video area's job tests: opening screens as the app does, reading views,
 * pulling refresh layouts and asking the server.
 */
final class VideoSteps {
    private VideoSteps() {
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The main screen as the app starts it (past the first-run agreement), on the given tab. */
    static ActivityController<MainActivity> main(int tab) {
        SharedPreferencesUtils.getInstance().setObject("agreement_agreed", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(((ViewGroup) main.get().findViewById(R.id.tab_indicator)).getChildAt(tab));
        return main;
    }

    /** The page of one of the main screen's tabs. */
    static View tab(MainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
    }

    /** Runs an app helper that starts a screen from a host screen; returns the intent it started. */
    static Intent launch(Consumer<Context> helper) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        helper.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The screen the given one started, asserted to be of the given class, opened. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap, and the main looper run until idle (ButterKnife takes one tap per looper turn). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page a vertical pager of videos shows (each page's id is its position). */
    static View page(ViewPager pager) {
        return pager.findViewById(pager.getCurrentItem());
    }

    static TXVodPlayer player(ViewPager pager, int position) {
        return ((MyPagerAdapter) pager.getAdapter()).findPlayerInfo(position).vodPlayer;
    }

    /** Swipes a pager of videos one page on or back, until that page plays. */
    static void pageTo(ViewPager pager, int position) throws InterruptedException {
        pager.setCurrentItem(position, false);
        TestServer.await(() -> player(pager, position).isPlaying());
    }

    /** The phone's call state changes (Robolectric's telephony shadow tells the listeners). */
    static void call(int state) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(state);
    }

    /** A call rings, ends, is taken and ends: the player is muted only while the phone is not idle. */
    static void callsMute(TXVodPlayer player) {
        call(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(player.isMute());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.isMute());
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(player.isMute());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.isMute());
    }

    /** A finger drag of 300 px down (refresh) or up (load more) across a refresh layout. */
    static void pull(View layout, boolean down) {
        drag(layout, down ? 300 : -300);
    }

    /** A finger drag by dy pixels from the middle of a view, then the main looper run. */
    static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, from + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The work with this id in an author's list as the server gives it to the logged-in user. */
    static JsonObject work(int authorId, int artId) {
        JsonArray list = JsonParser.parseString(post("art/userArtList", "otherUserId", authorId + "")).getAsJsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == artId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no work " + artId);
    }

    /** The server's answer to a request with one field, for checks inside await. */
    static String post(String path, String key, String value) {
        try {
            return TestServer.post(path, new JSONObject().put(key, value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
