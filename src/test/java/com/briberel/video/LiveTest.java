package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.briberel.video.bean.LiveBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.LiveActivity;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens a room the way the grids' adapters do: LiveActivity with the room as extra "bean". */
    private ActivityController<LiveActivity> openRoom() {
        LiveBean room = new LiveBean();
        room.setName("晚风电台");
        room.setImg(RetrofitUtil.serverUrl() + "img/avatar1.png");
        room.setStream_addr(RetrofitUtil.serverUrl() + "media/live1.flv");
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LiveActivity.class,
                new Intent(context, LiveActivity.class).putExtra("bean", room)).setup();
    }

    private static TXVodPlayer player(LiveActivity activity) throws Exception {
        Field field = LiveActivity.class.getDeclaredField("mTXVodPlayer");
        field.setAccessible(true);
        return (TXVodPlayer) field.get(activity);
    }

    @Test
    public void roomShowsBlurredCoverPlaysStreamAndClosesAtTheEnd() throws Exception {
        LiveActivity activity = openRoom().get();
        ImageView cover = activity.findViewById(R.id.image);
        TestServer.await(() -> cover.getDrawable() instanceof BitmapDrawable);
        // BlurTransformation samples the image down by 3 before blurring it.
        assertTrue(((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() < cover.getWidth());
        TXVodPlayer player = player(activity);
        assertEquals(RetrofitUtil.serverUrl() + "media/live1.flv", player.getUrl());
        assertTrue(player.isPlaying());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TXVodPlayer.CLIP_SECONDS));
        assertEquals("播放结束", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callMutesTheRoomUntilItEndsWhileTheRoomIsOpen() throws Exception {
        ActivityController<LiveActivity> room = openRoom();
        TXVodPlayer player = player(room.get());
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(player.isMute());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.isMute());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(player.isMute());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player.isMute());

        room.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isMute());
    }
}
