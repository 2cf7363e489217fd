/*
 * Robolectric tests of the video card lists and of publishing a video, all run against the reset
 * stub server. Screens are reached as a user would: MainActivity on a tab through VideoSteps, then
 * a click that starts the next activity. Server replies land on the main looper, so checks wait
 * with TestServer.await. TestServer.refuse makes a route fail until the next TestServer.start(),
 * which the refresh test uses to make a load fail. TestServer.login and TestServer.post create the
 * session and server data a test needs before or while it drives the screens.
 */
package com.briberel.video;

import static com.briberel.video.VideoSteps.click;
import static com.briberel.video.VideoSteps.drag;
import static com.briberel.video.VideoSteps.image;
import static com.briberel.video.VideoSteps.main;
import static com.briberel.video.VideoSteps.next;
import static com.briberel.video.VideoSteps.pull;
import static com.briberel.video.VideoSteps.started;
import static com.briberel.video.VideoSteps.tab;
import static com.briberel.video.VideoSteps.text;
import static com.briberel.video.VideoSteps.toast;
import static com.briberel.video.VideoSteps.work;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.briberel.video.dialog.ReleaseVideoDialog;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.ArtListTwoActivity;
import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.ui.ReleaseVideoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Jobs of the video card lists (the 漫影 tab's list, and ArtListTwoActivity from the 全息互动 tab):
 * rows, paging, autoplay, follow, like, comments and share from a row; and publishing a video from
 * MainActivity's 发布 entry, from the gallery's pick to the work on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Resets the server before each test and waits for quiet after it, so requests from one test's
     * screens do not reach the next.
     */
    @Rule
    public final TestServer.Session session = new TestServer.Session();

    /** The list a 全息互动 tab entry opens (layout_1: 次元世界, type 3; layout_3: 盗梦空间, type 2). */
    private ArtListTwoActivity openList(int entry) throws Exception {
        // Each call builds a new MainActivity on tab 2; the list activity is the one this click
        // started.
        MainActivity main = main(2).get();
        click(tab(main, 2), entry);
        ArtListTwoActivity screen = next(main, ArtListTwoActivity.class);
        // Rows exist only after the server's first page reaches the main looper, so the list is
        // awaited for both being found and having child views.
        TestServer.await(() -> list(screen) != null && list(screen).getChildCount() > 0);
        return screen;
    }

    private static ListView list(ArtListTwoActivity screen) {
        return screen.findViewById(R.id.list_view);
    }

    /**
     * Index counts the child views now laid out, not adapter positions, so after scrolling index 0
     * is the first visible row.
     */
    private static View row(ArtListTwoActivity screen, int index) {
        return list(screen).getChildAt(index);
    }

    /**
     * Counts only laid-out rows whose player is in the playing state; autoplay is expected to
     * leave exactly one.
     */
    private static int playing(ListView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            JCVideoPlayer player = list.getChildAt(i).findViewById(R.id.player_list_video);
            count += player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING ? 1 : 0;
        }
        return count;
    }

    /**
     * Posts as the current session's user, so a login must come first; type 3 is the type of the
     * list behind layout_1.
     */
    private static void addWork(String name) throws Exception {
        TestServer.post("art/addArt", new JSONObject().put("type", 3).put("name", name).put("simpleInfo", "简介")
                .put("url", "/media/new.mp4").put("img", "/img/cover1.png"));
    }

    @Test
    public void communityTabListsArVideos() throws Exception {
        View community = tab(main(1).get(), 1);
        ListView list = community.findViewById(R.id.list_view);
        TestServer.await(() -> list.getChildCount() > 0);
        // Three works of that type come from the seed.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("漂浮的书店", text(list.getChildAt(0), R.id.tv_type));
        assertEquals("青柠漫画家", text(list.getChildAt(0), R.id.user_name));
        // A refused refresh keeps the list and says why.
        TestServer.refuse("/art/artListByPage", 200);
        // true pulls down to refresh; false pulls up to load more.
        pull(community.findViewById(R.id.smartRefreshLayout), true);
        TestServer.await(() -> "服务器繁忙".equals(toast()));
        // The failed refresh leaves the three rows already shown.
        assertEquals(3, list.getAdapter().getCount());
        // Pulling up on a list whose first load failed asks for its first page.
        ShadowToast.reset();
        // The route is still refused, so this new tab's first load fails and shows the same toast.
        View failed = tab(main(1).get(), 1);
        TestServer.await(() -> "服务器繁忙".equals(toast()));
        // start() reseeds the server and puts the refused handler back before the pull-up.
        TestServer.start();
        pull(failed.findViewById(R.id.smartRefreshLayout), false);
        TestServer.await(() -> ((ListView) failed.findViewById(R.id.list_view)).getAdapter().getCount() == 3);
    }

    @Test
    public void holographicTabOpensTheDreamListAndTeasesTheOthers() throws Exception {
        ArtListTwoActivity dream = openList(R.id.layout_3);
        assertEquals("盗梦空间", text(dream.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(2, list(dream).getAdapter().getCount());
        assertEquals("倒着走的钟", text(row(dream, 0), R.id.tv_type));
        MainActivity main = main(2).get();
        for (int entry : new int[]{R.id.layout_2, R.id.layout_4}) {
            ShadowToast.reset();
            click(tab(main, 2), entry);
            assertEquals("敬请期待~", toast());
        }
        // Neither teased entry started an activity on this MainActivity; the list opened at the
        // start of the test came from a different instance.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rowsReloadPageOnAndAutoplay() throws Exception {
        ArtListTwoActivity screen = openList(R.id.layout_1);
        assertEquals("次元世界", text(screen.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(2, list(screen).getAdapter().getCount());
        View row = row(screen, 0);
        assertEquals("夜行的猫", text(row, R.id.user_name));
        assertEquals("2024-05-14 20:38", text(row, R.id.upload_time));
        assertEquals("二次元便当", text(row, R.id.tv_type));
        assertEquals("把喜欢的角色做进午饭里。", text(row, R.id.tv_content));
        // Like and comment counts are the seed's values for this work.
        assertEquals("2", text(row, R.id.tv_like_count));
        assertEquals("0", text(row, R.id.tv_comment_count));
        assertEquals("关注", text(row, R.id.follow));
        TestServer.login("13800000002");
        for (int i = 1; i <= 5; i++) {
            addWork("新作" + i);
        }
        View refresh = screen.findViewById(R.id.smartRefreshLayout);
        pull(refresh, true);
        // The seed's 2 works plus the 5 added make 7, and the refreshed first page shows 5 of them
        // with the newest, 新作5, on top.
        TestServer.await(() -> list(screen).getAdapter().getCount() == 5 && text(row(screen, 0), R.id.tv_type).equals("新作5"));
        drag(list(screen), -400);
        drag(list(screen), -400);
        // Two drags scroll the list; autoplay must then have started one player and no more.
        TestServer.await(() -> playing(list(screen)) == 1);
        list(screen).setSelection(4);
        // Scrolling to the last row until the list cannot move further down is what lets the
        // pull-up load the next page.
        TestServer.await(() -> !list(screen).canScrollVertically(1));
        pull(refresh, false);
        // The second page brings the remaining 2 of the 7 works.
        TestServer.await(() -> list(screen).getAdapter().getCount() == 7);
    }

    @Test
    public void followFromARowNeedsLoginAndSwitches() throws Exception {
        ArtListTwoActivity screen = openList(R.id.layout_1);
        // Without a session the follow click only toasts and starts QuickLogonActivity.
        click(row(screen, 0), R.id.follow);
        assertEquals("请先登录~", toast());
        started(screen, QuickLogonActivity.class);
        TestServer.login("13800000001");
        // The refresh after login reloads the rows so the follow button shows this user's state
        // from the server.
        pull(screen.findViewById(R.id.smartRefreshLayout), true);
        TestServer.await(() -> text(row(screen, 0), R.id.follow).equals("已关注"));
        click(row(screen, 0), R.id.follow);
        TestServer.await(() -> text(row(screen, 0), R.id.follow).equals("关注"));
        // The server's attention list is checked after each switch, not just the button text.
        assertFalse(VideoSteps.post("user/getUserAttentions", "x", "").contains("夜行的猫"));
        click(row(screen, 0), R.id.follow);
        TestServer.await(() -> text(row(screen, 0), R.id.follow).equals("已关注"));
        assertTrue(VideoSteps.post("user/getUserAttentions", "x", "").contains("夜行的猫"));
    }

    @Test
    public void likeFromARowCountsAtOnceAndOnTheServer() throws Exception {
        // Logging in before opening makes the rows carry this user's like state.
        TestServer.login("13800000001");
        ArtListTwoActivity screen = openList(R.id.layout_1);
        assertEquals(R.drawable.ic_home_like_after, image(row(screen, 0), R.id.img_like));
        click(row(screen, 0), R.id.img_like);
        // The count and icon change at once on the click, before the server answers; the server's
        // like flag is then awaited.
        assertEquals("1", text(row(screen, 0), R.id.tv_like_count));
        assertEquals(R.drawable.heixin, image(row(screen, 0), R.id.img_like));
        TestServer.await(() -> work(2, 14).get("zan").getAsInt() == 0);
        click(row(screen, 0), R.id.img_like);
        assertEquals("2", text(row(screen, 0), R.id.tv_like_count));
        TestServer.await(() -> work(2, 14).get("zan").getAsInt() == 1);
        // Two clicks leave the like on and the server's count back at 2.
        assertEquals(2, work(2, 14).get("zanCount").getAsInt());
    }

    @Test
    public void commentAndShareFromARow() throws Exception {
        TestServer.login("13800000003");
        // The comment is on the server before the list opens, so the dialog's first load shows it.
        TestServer.post("comment/addComment", new JSONObject().put("artId", "14").put("content", "想吃！"));
        ArtListTwoActivity screen = openList(R.id.layout_1);
        click(row(screen, 0), R.id.img_comment_container);
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("想吃！", text(list.getChildAt(0), R.id.content));
        assertEquals("北岸", text(list.getChildAt(0), R.id.nickName));
        click(comments, R.id.closed);
        click(row(screen, 0), R.id.img_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The share target is found by its tag inside the dialog's animation_root view.
        share.findViewById(R.id.animation_root).findViewWithTag(1).performClick();
        TestServer.await(() -> "分享成功".equals(toast()) && !share.isShowing());
    }

    /**
     * Fetches a URL with the app's own HTTP client, requires status 200 and returns the body
     * bytes.
     */
    private static byte[] get(String url) throws Exception {
        try (Response response = RetrofitUtil.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    @Test
    public void releaseEntryPublishesThePickedVideoWithItsCover() throws Exception {
        MainActivity main = main(0).get();
        click(main.findViewById(R.id.entry_release));
        // The first click, without a session, only starts the login screen.
        started(main, QuickLogonActivity.class);
        TestServer.login("13800000001");
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // This file's bytes are later compared with what the server serves at the new work's url.
        Files.copy(Paths.get("stubs/server/img/cover2.png"), clip.toPath());
        click(main.findViewById(R.id.entry_release));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReleaseVideoDialog && dialog.isShowing());
        click(dialog, R.id.rl_release);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        media.setRealPath(clip.getPath());
        // The gallery's reply is delivered by hand as an OK result carrying one picked item that
        // points at the file.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        ReleaseVideoActivity release = next(main, ReleaseVideoActivity.class);
        click(release.findViewById(R.id.release));
        // The title is required first, then the introduction.
        assertEquals("请输入标题", toast());
        ((EditText) release.findViewById(R.id.edit_title)).setText("海边的灯塔");
        click(release.findViewById(R.id.release));
        assertEquals("请输入简介", toast());
        ((EditText) release.findViewById(R.id.edit_content)).setText("灯塔每晚为归航的船指路。");
        click(release.findViewById(R.id.rb_ciyuan));
        // The video waits for its cover, which is saved and sent once storage may be written.
        ImageView cover = release.findViewById(R.id.image);
        // The cover shown for the picked video is awaited before release is tried again.
        TestServer.await(() -> cover.getDrawable() != null);
        click(release.findViewById(R.id.release));
        assertEquals("正在上传封面，请稍等~", toast());
        // Releasing before the cover is uploaded toasts and asks for storage permission with
        // request code 1024.
        assertEquals(1024, shadowOf(release).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the activity's callback directly with the same request
        // code 1024.
        release.onRequestPermissionsResult(1024, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // imgUrl, read by reflection, is set only once the cover upload has returned.
        TestServer.await(() -> TestServer.field(release, "imgUrl") != null);
        click(release.findViewById(R.id.release));
        TestServer.await(() -> "上传成功~".equals(toast()) && release.isFinishing());

        // The newest work comes first in the type 3 list, so index 0 is the one just published.
        JsonObject work = JsonParser.parseString(VideoSteps.post("art/artListByPage", "type", "3"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("海边的灯塔", work.get("name").getAsString());
        assertEquals("灯塔每晚为归航的船指路。", work.get("simpleInfo").getAsString());
        // The author is the user logged in with 13800000001.
        assertEquals(1, work.get("authorId").getAsInt());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), get(work.get("url").getAsString()));
        // The cover must be stored under the server's image path and fetchable with a non-empty
        // body.
        assertTrue(work.get("img").getAsString().contains("/man-app/img/"));
        assertTrue(get(work.get("img").getAsString()).length > 0);
        assertTrue(VideoSteps.post("art/myArtList", "x", "").contains("海边的灯塔"));
    }
}
