package com.briberel.video;

import static com.briberel.video.VideoSteps.click;
import static com.briberel.video.VideoSteps.drag;
import static com.briberel.video.VideoSteps.image;
import static com.briberel.video.VideoSteps.launch;
import static com.briberel.video.VideoSteps.open;
import static com.briberel.video.VideoSteps.pull;
import static com.briberel.video.VideoSteps.started;
import static com.briberel.video.VideoSteps.text;
import static com.briberel.video.VideoSteps.toast;
import static com.briberel.video.VideoSteps.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.briberel.video.ui.ArtListTwoActivity;
import com.briberel.video.ui.QuickLogonActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Jobs of the video card lists (ArtListTwoActivity and the 漫影 tab's list): rows, paging,
 * autoplay, follow, like, comments and share from a row.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The 次元世界 list (type 3) as the holographic tab opens it. */
    private ArtListTwoActivity openList(int type) throws Exception {
        ArtListTwoActivity screen = open(ArtListTwoActivity.class, launch(c -> ArtListTwoActivity.toPage(c, type)));
        TestServer.await(() -> list(screen) != null && list(screen).getChildCount() > 0);
        return screen;
    }

    private static ListView list(ArtListTwoActivity screen) {
        return screen.findViewById(R.id.list_view);
    }

    private static View row(ArtListTwoActivity screen, int index) {
        return list(screen).getChildAt(index);
    }

    private static int playing(ListView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            JCVideoPlayer player = list.getChildAt(i).findViewById(R.id.player_list_video);
            count += player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING ? 1 : 0;
        }
        return count;
    }

    private static void addWork(String name) throws Exception {
        TestServer.post("art/addArt", new JSONObject().put("type", 3).put("name", name).put("simpleInfo", "简介")
                .put("url", "/media/new.mp4").put("img", "/img/cover1.png"));
    }

    @Test
    public void rowsReloadPageOnAndAutoplay() throws Exception {
        ArtListTwoActivity screen = openList(3);
        assertEquals("次元世界", text(screen.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(2, list(screen).getAdapter().getCount());
        View row = row(screen, 0);
        assertEquals("夜行的猫", text(row, R.id.user_name));
        assertEquals("2024-05-14 20:38", text(row, R.id.upload_time));
        assertEquals("二次元便当", text(row, R.id.tv_type));
        assertEquals("把喜欢的角色做进午饭里。", text(row, R.id.tv_content));
        assertEquals("2", text(row, R.id.tv_like_count));
        assertEquals("0", text(row, R.id.tv_comment_count));
        assertEquals("关注", text(row, R.id.follow));
        TestServer.login("13800000002");
        for (int i = 1; i <= 5; i++) {
            addWork("新作" + i);
        }
        View refresh = screen.findViewById(R.id.smartRefreshLayout);
        pull(refresh, true);
        TestServer.await(() -> list(screen).getAdapter().getCount() == 5 && text(row(screen, 0), R.id.tv_type).equals("新作5"));
        drag(list(screen), -400);
        drag(list(screen), -400);
        TestServer.await(() -> playing(list(screen)) == 1);
        list(screen).setSelection(4);
        TestServer.await(() -> !list(screen).canScrollVertically(1));
        pull(refresh, false);
        TestServer.await(() -> list(screen).getAdapter().getCount() == 7);
    }

    @Test
    public void followFromARowNeedsLoginAndSwitches() throws Exception {
        ArtListTwoActivity screen = openList(3);
        click(row(screen, 0), R.id.follow);
        assertEquals("请先登录~", toast());
        started(screen, QuickLogonActivity.class);
        TestServer.login("13800000001");
        pull(screen.findViewById(R.id.smartRefreshLayout), true);
        TestServer.await(() -> text(row(screen, 0), R.id.follow).equals("已关注"));
        click(row(screen, 0), R.id.follow);
        TestServer.await(() -> text(row(screen, 0), R.id.follow).equals("关注"));
        assertFalse(VideoSteps.post("user/getUserAttentions", "x", "").contains("夜行的猫"));
        click(row(screen, 0), R.id.follow);
        TestServer.await(() -> text(row(screen, 0), R.id.follow).equals("已关注"));
        assertTrue(VideoSteps.post("user/getUserAttentions", "x", "").contains("夜行的猫"));
    }

    @Test
    public void likeFromARowCountsAtOnceAndOnTheServer() throws Exception {
        TestServer.login("13800000001");
        ArtListTwoActivity screen = openList(3);
        assertEquals(R.drawable.ic_home_like_after, image(row(screen, 0), R.id.img_like));
        click(row(screen, 0), R.id.img_like);
        assertEquals("1", text(row(screen, 0), R.id.tv_like_count));
        assertEquals(R.drawable.heixin, image(row(screen, 0), R.id.img_like));
        TestServer.await(() -> work(2, 14).get("zan").getAsInt() == 0);
        click(row(screen, 0), R.id.img_like);
        assertEquals("2", text(row(screen, 0), R.id.tv_like_count));
        TestServer.await(() -> work(2, 14).get("zan").getAsInt() == 1);
        assertEquals(2, work(2, 14).get("zanCount").getAsInt());
    }

    @Test
    public void commentAndShareFromARow() throws Exception {
        TestServer.login("13800000003");
        TestServer.post("comment/addComment", new JSONObject().put("artId", "14").put("content", "想吃！"));
        ArtListTwoActivity screen = openList(3);
        click(row(screen, 0), R.id.img_comment_container);
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("想吃！", text(list.getChildAt(0), R.id.content));
        assertEquals("北岸", text(list.getChildAt(0), R.id.nickName));
        click(comments, R.id.closed);
        click(row(screen, 0), R.id.img_share);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.animation_root).findViewWithTag(1).performClick();
        TestServer.await(() -> "分享成功".equals(toast()) && !share.isShowing());
    }
}
