/*
 * Robolectric tests of the live section, reached from the main screen's live entry. They check the
 * tab titles, the content and layout of the hot and near grids, the intent a tapped room sends to
 * LiveActivity, and that activity's player and call handling. The helpers build on one another.
 * openLive waits for tab 0's grid to fill. rows and grid find a tab's page by the tag
 * FragmentPagerAdapter gives it. tapRoom returns the started intent, which openRoom passes to a
 * newly built LiveActivity. Each test waits on TestServer inside the Session rule.
 */
package com.briberel.video;

import static com.briberel.video.VideoSteps.click;
import static com.briberel.video.VideoSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briberel.video.bean.LiveBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.LiveActivity;
import com.briberel.video.ui.LiveFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * JUnit applies this rule around every test method, so each TestServer.await below runs inside
     * a session.
     */
    @Rule
    public final TestServer.Session session = new TestServer.Session();

    /** The main screen's 直播 entry, tapped; the live page once its 热门 grid has loaded. */
    private static LiveFragment openLive() throws InterruptedException {
        // The live entry is tapped on the main screen from VideoSteps.main(0), and the live page
        // is then looked up in entry_container.
        MainActivity main = VideoSteps.main(0).get();
        click(main.findViewById(R.id.entry_live));
        LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.entry_container);
        // Four rows is the full hot grid: five rooms, one dropped for lacking a stream address.
        // Returning here means the first load has been bound, not just requested.
        TestServer.await(() -> rows(live, 0) == 4);
        return live;
    }

    /** The rows a tab's grid shows (0 while the tab has no page yet). */
    private static int rows(LiveFragment live, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds a tab's page only after the pager has created it.
        Fragment page = live.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        // Both null checks keep grid() from throwing NullPointerException while the page or its
        // view is still missing, because await calls this repeatedly during loading.
        return page == null || page.getView() == null ? 0 : grid(live, tab).getChildCount();
    }

    /**
     * Unlike rows, this assumes the page and its view exist. Called for a tab the pager has not
     * created yet, it throws NullPointerException.
     */
    private static RecyclerView grid(LiveFragment live, int tab) {
        return live.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab)
                .getView().findViewById(R.id.recyclerView);
    }

    /** Taps a room of a grid; returns the intent that opens LiveActivity on it. */
    private static Intent tapRoom(LiveFragment live, int tab, int row) {
        // The row is a child index of the RecyclerView, so only rows currently laid out can be
        // tapped.
        click(grid(live, tab).getChildAt(row));
        return VideoSteps.started(live.getActivity(), LiveActivity.class);
    }

    private static LiveBean room(Intent intent) {
        // The room travels as a Serializable under the "bean" extra. The cast fails with
        // ClassCastException if the extra holds another type.
        return (LiveBean) intent.getSerializableExtra("bean");
    }

    private static TXVodPlayer player(LiveActivity activity) throws Exception {
        // mTXVodPlayer is private, so reflection is the only way these tests reach the player.
        // Renaming the field makes them fail with NoSuchFieldException.
        Field field = LiveActivity.class.getDeclaredField("mTXVodPlayer");
        field.setAccessible(true);
        return (TXVodPlayer) field.get(activity);
    }

    @Test
    public void liveEntryShowsTheHotAndNearTabs() throws Exception {
        LiveFragment live = openLive();
        assertTrue(live.isVisible());
        SmartTabLayout tabs = live.getView().findViewById(R.id.tablayout);
        assertEquals("热门", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("附近", ((TextView) tabs.getTabAt(1)).getText().toString());
        // Tab 0 (热门) is current on arrival, and it is the tab whose grid openLive waited on.
        assertEquals(0, ((ViewPager) live.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void hotGridShowsRoomsWithTheMostViewersFirstAndReloadsOnPull() throws Exception {
        LiveFragment live = openLive();
        RecyclerView grid = grid(live, 0);
        // Two columns here, against three on the near tab below.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Five rooms, one without a stream address.
        assertEquals(4, grid.getAdapter().getItemCount());
        // The first and last rows fix the order by viewer count, from 4.8万 down to 910.
        assertEquals("深夜食堂", text(grid.getChildAt(0), R.id.name));
        assertEquals("4.8万", text(grid.getChildAt(0), R.id.number));
        assertEquals("城市漫游", text(grid.getChildAt(3), R.id.name));
        assertEquals("910", text(grid.getChildAt(3), R.id.number));
        // The row starts with default_room, so a different drawable means the cover image has
        // arrived.
        TestServer.await(() -> VideoSteps.image(grid.getChildAt(0), R.id.image) != R.drawable.default_room);

        // This is a one-element array because the anonymous observer must change a value that a
        // captured local cannot hold, and the await lambda below reads the same value.
        int[] reloads = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // The pull goes to the grid's parent. The wait then expects exactly one whole-data change
        // from the reload.
        VideoSteps.pull((View) grid.getParent(), true);
        TestServer.await(() -> reloads[0] == 1);
        // After the reload, the busiest room still leads the grid.
        assertEquals("深夜食堂", text(grid.getChildAt(0), R.id.name));
    }

    @Test
    public void nearGridShowsLevelAndDistanceOfRoomsWithAStream() throws Exception {
        LiveFragment live = openLive();
        // Tapping 附近 makes the pager create page 1. rows returns 0 until then, so the await covers
        // both page creation and the data load.
        click(((SmartTabLayout) live.getView().findViewById(R.id.tablayout)).getTabAt(1));
        TestServer.await(() -> rows(live, 1) > 0);
        RecyclerView grid = grid(live, 1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("LV 8", text(grid.getChildAt(0), R.id.level));
        assertEquals("34m", text(grid.getChildAt(0), R.id.distance));
        // The room 193 m away has no stream address.
        assertEquals("1.3km", text(grid.getChildAt(1), R.id.distance));
        // The badge's background is a GradientDrawable. Its fill for this row is compared with
        // main_color.
        TextView badge = grid.getChildAt(1).findViewById(R.id.level);
        assertEquals("LV 12", badge.getText().toString());
        assertEquals(ContextCompat.getColor(live.getContext(), R.color.main_color),
                ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());

        // The expected address is serverUrl() plus a relative media path, so the check holds for
        // whatever host the server runs on.
        assertEquals(RetrofitUtil.serverUrl() + "media/live2.flv", room(tapRoom(live, 1, 0)).getStream_addr());
    }

    /** Opens the first room of the 热门 grid as the grid does. */
    private static ActivityController<LiveActivity> openRoom() throws InterruptedException {
        // setup() takes the activity through create, start and resume with exactly the intent the
        // grid produced.
        return Robolectric.buildActivity(LiveActivity.class, tapRoom(openLive(), 0, 0)).setup();
    }

    @Test
    public void roomShowsBlurredCoverPlaysStreamAndClosesAtTheEnd() throws Exception {
        LiveActivity activity = openRoom().get();
        ImageView cover = activity.findViewById(R.id.image);
        // The wait ends once a bitmap has replaced whatever drawable the view starts with.
        TestServer.await(() -> cover.getDrawable() instanceof BitmapDrawable);
        // BlurTransformation samples the image down by 3 before blurring it.
        assertTrue(((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() < cover.getWidth());
        TXVodPlayer player = player(activity);
        // The first hot room plays live3.flv, while the first near room above carries live2.flv.
        assertEquals(RetrofitUtil.serverUrl() + "media/live3.flv", player.getUrl());
        assertTrue(player.isPlaying());
        assertFalse(activity.isFinishing());

        // Advancing the main looper by TXVodPlayer.CLIP_SECONDS carries playback to its end, which
        // should toast and finish the room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TXVodPlayer.CLIP_SECONDS));
        assertEquals("播放结束", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callMutesTheRoomUntilItEndsWhileTheRoomIsOpen() throws Exception {
        ActivityController<LiveActivity> room = openRoom();
        TXVodPlayer player = player(room.get());
        VideoSteps.callsMute(player);

        // After a full teardown, a ringing call must leave the player unmuted. The room therefore
        // stops reacting to call state once destroyed.
        room.pause().stop().destroy();
        VideoSteps.call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isMute());
    }
}
