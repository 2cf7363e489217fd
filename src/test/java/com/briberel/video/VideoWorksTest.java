/*
 * Robolectric tests that drive the video screens against TestServer and check both what the views
 * show and what the server holds afterwards. Each test builds its screens through VideoSteps and
 * then blocks in TestServer.await until the views or server reads reach the expected state,
 * because replies and playback arrive after the call that asked for them. The private helpers
 * chain: authorPage opens an author's page and waits for it, openWork taps one of its grid cells
 * and opens the MoreVideoActivity that tap started, and pager, page and player read whichever
 * screen's vertical pager at its current item.
 */
package com.briberel.video;

import static com.briberel.video.VideoSteps.callsMute;
import static com.briberel.video.VideoSteps.click;
import static com.briberel.video.VideoSteps.image;
import static com.briberel.video.VideoSteps.launch;
import static com.briberel.video.VideoSteps.main;
import static com.briberel.video.VideoSteps.open;
import static com.briberel.video.VideoSteps.pageTo;
import static com.briberel.video.VideoSteps.pull;
import static com.briberel.video.VideoSteps.started;
import static com.briberel.video.VideoSteps.text;
import static com.briberel.video.VideoSteps.toast;
import static com.briberel.video.VideoSteps.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briberel.video.dialog.ManCommentDialog;
import com.briberel.video.ui.FollowAndFansActivity;
import com.briberel.video.ui.HomePageActivity;
import com.briberel.video.ui.MoreVideoActivity;
import com.briberel.video.ui.MyWorksFragment;
import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.widget.MoveWidget;
import com.common.baselib.file.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.rtmp.TXVodPlayer;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the short videos: the 漫视频 tab's feed (HomeFragment in MainActivity), an author's page, a
 * work full-screen (MoreVideoActivity) with its like, comments, danmaku, share and call muting, and
 * the follow and fans lists.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWorksTest {

    /**
     * JUnit requires a rule field to be public; the rule is applied around every test method of
     * this class.
     */
    @Rule
    public final TestServer.Session session = new TestServer.Session();

    /** The vertical pager of videos of a screen: the feed's in MainActivity, or MoreVideoActivity's. */
    private static ViewPager pager(Activity screen) {
        // Both MainActivity's feed and MoreVideoActivity use this same id, so one helper serves
        // both screens; for MainActivity the lookup reaches into the feed fragment's view through
        // the activity's window.
        return screen.findViewById(R.id.vertical_view_pager);
    }

    /**
     * Looked up again on every call rather than cached, because a refresh or a page change
     * replaces what sits at the current item.
     */
    private static View page(Activity screen) {
        return VideoSteps.page(pager(screen));
    }

    /**
     * The player comes from the adapter's record for the current position, so after a refresh this
     * can return a different player object than before, which the feed test checks with
     * assertNotSame.
     */
    private static TXVodPlayer player(Activity screen) {
        return VideoSteps.player(pager(screen), pager(screen).getCurrentItem());
    }

    private static Dialog dialog() {
        // Robolectric's latest dialog from anywhere in the process, so it must be read right after
        // the tap that opened the wanted dialog, before anything else shows one.
        return ShadowDialog.getLatestDialog();
    }

    /** An author's page as the feed's avatar opens it. */
    private static HomePageActivity authorPage(String id) throws Exception {
        // The author id goes in as a string extra named "id", the form the feed's avatar tap uses.
        HomePageActivity page = open(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("id", id));
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        TextView nickname = page.findViewById(R.id.nickname);
        // Waiting on the grid alone would let callers read the nickname before the profile reply
        // has filled it.
        TestServer.await(() -> grid.getChildCount() > 0 && nickname.length() > 0); // works and profile are two replies
        return page;
    }

    /** The index-th work of an author's page, tapped, once it plays. */
    private static ActivityController<MoreVideoActivity> openWork(String authorId, int index) throws Exception {
        // Going through the author's page means the intent that opens the work, including the
        // tapped position, is the one the app itself builds.
        HomePageActivity page = authorPage(authorId);
        ((RecyclerView) page.findViewById(R.id.recyclerview)).getChildAt(index).performClick();
        // The controller, not the activity, is returned so a test can later pause, stop and
        // destroy the screen, as the call-muting test does.
        ActivityController<MoreVideoActivity> more = Robolectric.buildActivity(MoreVideoActivity.class,
                started(page, MoreVideoActivity.class)).setup();
        // Callers start from a playing work, so any play count the screen reports has already been
        // sent.
        TestServer.await(() -> player(more.get()).isPlaying());
        return more;
    }

    /** A work's play count on the server. */
    private static int hot(int authorId, int artId) {
        // Read from the server on every call so it can sit inside await; for example the feed
        // shows "175" for work 12 while this climbs to 176 once that play is reported.
        return work(authorId, artId).get("hotCount").getAsInt();
    }

    /** A started main screen, once its feed's centred page plays. */
    private static MainActivity feed(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity main = controller.get();
        // Both checks are needed: the adapter fills from one reply, and the centred page starts
        // playing only afterwards.
        TestServer.await(() -> pager(main).getAdapter().getCount() > 0 && player(main).isPlaying());
        return main;
    }

    @Test
    public void feedPagesOnReloadsCountsPlaysAndKeepsItsPlace() throws Exception {
        // Tab 0 of the main screen is the feed.
        MainActivity main = feed(main(0));
        ViewPager pager = pager(main);
        // The feed's first page holds five works.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("星空露营", text(page(main), R.id.title));
        assertEquals("躺在草地上数星星，数到第一百颗就睡着了。", text(page(main), R.id.subtitle));
        assertEquals("青柠漫画家", text(page(main), R.id.nickname));
        assertEquals("175", text(page(main), R.id.hotCount));
        // The shown count is the one before this play; the server's count rises by one only after
        // the play is reported, and the avatar image also arrives later.
        TestServer.await(() -> ((ImageView) page(main).findViewById(R.id.head_img)).getDrawable() != null && hot(1, 12) == 176);

        // A new work added as user 2 gives the refresh something new to put at the top.
        TestServer.login("13800000002");
        TestServer.post("art/addArt", new JSONObject().put("type", 0).put("name", "新作").put("url", "/media/new.mp4"));
        // Kept so the test can show the refresh replaced the player instead of reusing it.
        TXVodPlayer old = player(main);
        // The pager's parent is the refresh layout; a downward drag on it refreshes.
        pull((View) pager.getParent(), true);
        // The new work, id 15 of author 2, is shown first, plays, and has its first play counted,
        // so its count goes from 0 to 1.
        TestServer.await(() -> "新作".equals(text(page(main), R.id.title)) && player(main).isPlaying() && hot(2, 15) == 1);
        assertNotSame(old, player(main));
        assertFalse(old.isPlaying());

        // Paged one step at a time, each step waiting until that page plays, as a finger would.
        for (int i = 1; i <= 4; i++) {
            pageTo(pager, i);
        }
        assertEquals("风筝线", text(page(main), R.id.title));
        // At the last of the five works an upward drag loads the next page: 5 + 3 gives 8.
        pull((View) pager.getParent(), false);
        TestServer.await(() -> pager.getAdapter().getCount() == 8);
        // Page 5 is the first work of the loaded page.
        pageTo(pager, 5);
        assertEquals("屋顶上的猫", text(page(main), R.id.title));
        // Plays reached while paging are counted for works of different authors, here work 6 of
        // author 1 and work 4 of author 3.
        TestServer.await(() -> hot(1, 6) == 151 && hot(3, 4) == 231);
        // The saved value is the id of the last work shown, 屋顶上的猫, which is work 4.
        assertEquals("4", SharedPreferencesUtils.getInstance().getObject("d_video_last_id"));

        // A new main screen started with that saved id gets only 2 works, starting at 纸飞机, rather
        // than the first five again.
        MainActivity next = feed(main(0));
        assertEquals(2, pager(next).getAdapter().getCount());
        assertEquals("纸飞机", text(page(next), R.id.title));
    }

    @Test
    public void feedAnswersCommentTapsOnlyWhileOnTop() throws Exception {
        ActivityController<MainActivity> controller = main(0);
        MainActivity main = feed(controller);
        click(page(main), R.id.iv_comment);
        ManCommentDialog comments = (ManCommentDialog) dialog();
        // The comment dialog is built on the screen whose button was tapped.
        assertSame(main, comments.getActivityContext());
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // Work 12 starts with three comments.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        comments.dismiss();
        // Pausing the feed leaves MoreVideoActivity on top when it opens.
        controller.pause();
        MoreVideoActivity more = openWork("3", 0).get();
        click(page(more), R.id.iv_comment);
        Dialog own = dialog();
        assertSame(more, ((ManCommentDialog) own).getActivityContext());
        // The feed's dialog stays closed, so the paused feed did not answer the tap made in
        // MoreVideoActivity.
        assertFalse(comments.isShowing());
        TestServer.await(() -> own.findViewById(R.id.ll_empty).isShown());
        pull(own.findViewById(R.id.refreshLayout), false); // on an empty list: the first page again
        TestServer.await(() -> own.findViewById(R.id.ll_empty).isShown());

        // A refused or failed pull ends, so the next one asks again; a failed request says why.
        SmartRefreshLayout refresh = own.findViewById(R.id.refreshLayout);
        // First a refusal answered with status 200, then one answered with 500, against the same
        // request.
        TestServer.refuse("/comment/getCommentList", 200);
        pull(refresh, true);
        TestServer.settle();
        TestServer.refuse("/comment/getCommentList", 500);
        // autoRefresh returns true only when it can start a new refresh, so true here shows the
        // refused pull finished.
        assertTrue(refresh.autoRefresh());
        // String.valueOf keeps the check from failing on a null before any toast has been shown.
        TestServer.await(() -> String.valueOf(toast()).contains("500"));
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void authorPageShowsProfileAndWorks() throws Exception {
        HomePageActivity page = authorPage("3");
        View root = page.getWindow().getDecorView();
        assertEquals("北岸", text(root, R.id.nickname));
        // Profile counts as the server gives them for author 3: likes, follows and fans.
        assertEquals("6", text(root, R.id.zanCount));
        assertEquals("2", text(root, R.id.attentionCount));
        assertEquals("1", text(root, R.id.fansCount));
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The first cell shows work 10's play count, the value also read from the server in the
        // next test.
        assertEquals("61", text(grid.getChildAt(0), R.id.number));
        grid.getChildAt(2).performClick();
        // The tapped index travels as the "position" extra; -1 would mean the extra is absent.
        assertEquals(2, started(page, MoreVideoActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void workOpensOnTheTappedOneAndCountsItsPlay() throws Exception {
        MoreVideoActivity more = openWork("3", 2).get();
        // The pager opens on the tapped cell's position, not on 0.
        assertEquals(2, pager(more).getCurrentItem());
        assertEquals("屋顶上的猫", text(page(more), R.id.title));
        assertEquals("北岸", text(page(more), R.id.nickname));
        // Shown as 230, then the server holds 231 once this play is counted.
        assertEquals("230", text(page(more), R.id.hotCount));
        TestServer.await(() -> hot(3, 4) == 231);
        // Work 10, first in the grid but never played here, keeps its count, so only works that
        // are shown get counted.
        assertEquals(61, hot(3, 10));
        pageTo(pager(more), 3);
        assertEquals("会说话的路灯", text(page(more), R.id.title));
        // Paging on counts the newly shown work as well.
        TestServer.await(() -> hot(3, 3) == 46);
    }

    @Test
    public void likeNeedsLoginThenSwitchesOnTheServer() throws Exception {
        MoreVideoActivity more = openWork("3", 2).get();
        // Liking without a login starts the login screen instead.
        click(page(more), R.id.iv_like);
        started(more, QuickLogonActivity.class);
        TestServer.login("13800000003");
        click(page(more), R.id.iv_like);
        // work reads the list as the logged-in user sees it, so zan is this user's like on work 4;
        // a second tap turns it back to 0.
        TestServer.await(() -> work(3, 4).get("zan").getAsInt() == 1);
        assertEquals(R.drawable.icon_shoucang_hong, image(page(more), R.id.iv_like));
        click(page(more), R.id.iv_like);
        TestServer.await(() -> work(3, 4).get("zan").getAsInt() == 0);
        assertEquals(R.drawable.icon_shoucang_hei, image(page(more), R.id.iv_like));
    }

    @Test
    public void commentsOfTheCurrentWorkPageOnOrShowEmpty() throws Exception {
        TestServer.login("13800000002");
        for (int i = 0; i < 10; i++) {
            // Ten comments on work 12 by user 2, added before the screen opens so the first
            // request already returns them.
            TestServer.post("comment/addComment", new JSONObject().put("artId", "12").put("content", "第" + i + "条"));
        }
        MoreVideoActivity more = openWork("1", 0).get();
        click(page(more), R.id.iv_comment);
        Dialog comments = dialog();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // The first page takes ten comments although 13 exist.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, comments.findViewById(R.id.ll_empty).getVisibility());
        // Newest first: the last one added is at the top.
        assertEquals("第9条", text(list.getChildAt(0), R.id.content));
        assertEquals("夜行的猫", text(list.getChildAt(0), R.id.nickName));
        list.scrollToPosition(9);
        // The upward pull is only made once the list cannot scroll further down.
        TestServer.await(() -> !list.canScrollVertically(1));
        pull(comments.findViewById(R.id.refreshLayout), false);
        // 10 shown plus the 3 older comments on work 12 gives 13.
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
        click(comments, R.id.closed);
        assertFalse(comments.isShowing());
        pageTo(pager(more), 1);
        // The same dialog instance opens again for the new work and shows its empty view.
        click(page(more), R.id.iv_comment);
        TestServer.await(() -> comments.isShowing() && comments.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void postedCommentNeedsLoginAndTextThenShows() throws Exception {
        MoreVideoActivity more = openWork("1", 1).get();
        click(page(more), R.id.iv_comment);
        Dialog comments = dialog();
        // The comment box inside the comment dialog opens a second dialog for the text.
        click(comments, R.id.comment);
        Dialog input = dialog();
        click(input, R.id.submit);
        // Submitting without a login opens the login screen before the text is checked.
        started(more, QuickLogonActivity.class);
        TestServer.login("13800000002");
        click(input, R.id.submit);
        // Once logged in, empty text is refused with a toast and nothing is sent.
        assertEquals("评论内容不能为空~", toast());
        ((EditText) input.findViewById(R.id.editText)).setText("书店在哪里？");
        click(input, R.id.submit);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        TestServer.await(() -> !input.isShowing() && list.getAdapter().getItemCount() == 1);
        assertEquals("书店在哪里？", text(list.getChildAt(0), R.id.content));
        // The server's list for work 11, the one opened at index 1, holds the new comment.
        assertTrue(VideoSteps.post("comment/getCommentList", "artId", "11").contains("书店在哪里？"));
    }

    @Test
    public void danmakuRunsAcrossTheVideo() throws Exception {
        MoreVideoActivity more = openWork("2", 0).get();
        View page = page(more);
        // Opens the danmaku input on the page itself, not in a dialog.
        click(page, R.id.tv_to_comment);
        ((EditText) page.findViewById(R.id.et_content)).setText("好看！");
        // With the choreographer paused the animation gets no frames, so the moving widget is
        // still in the lane with its animation attached when checked.
        ShadowChoreographer.setPaused(true);
        click(page, R.id.tv_send);
        ViewGroup lane = page.findViewById(R.id.move_container);
        assertEquals(1, lane.getChildCount());
        assertTrue(lane.getChildAt(0).getAnimation() instanceof TranslateAnimation);
        assertTrue(lane.getChildAt(0) instanceof MoveWidget);
        // The widget's second child is the text view carrying the sent text.
        assertEquals("好看！", ((android.widget.TextView) ((ViewGroup) lane.getChildAt(0)).getChildAt(1)).getText().toString());
        // The input is cleared after sending.
        assertEquals("", ((EditText) page.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void shareEndsInSuccessOnce() throws Exception {
        MoreVideoActivity more = openWork("2", 0).get();
        click(page(more), R.id.iv_share);
        Dialog share = dialog();
        // Counted from here so only toasts caused by these taps are measured.
        int before = ShadowToast.shownToastCount();
        // Tag 0 is the first target on the sheet; its completion arrives through a post to the
        // main looper, hence the await.
        share.findViewById(R.id.animation_root).findViewWithTag(0).performClick();
        TestServer.await(() -> "分享成功".equals(toast()) && !share.isShowing());
        // Exactly one toast: the share reports success once, not once per callback.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        // The one share went out with the downloaded cover (the stand-in keeps what it was given).
        assertNotNull(TestServer.field(TestServer.field(ShareSDK.getPlatform(Wechat.NAME), "lastShare"), "imageData"));
        // A second share from the same screen shows the sheet again and ends the same way.
        click(page(more), R.id.iv_share);
        // The sheet is the same dialog object shown again, not a new one.
        assertTrue(share.isShowing() && share.getWindow().getDecorView().isShown());
        share.findViewById(R.id.animation_root).findViewWithTag(0).performClick();
        // The second share adds exactly one more toast.
        TestServer.await(() -> ShadowToast.shownToastCount() == before + 2 && !share.isShowing());
        assertEquals("分享成功", toast());
    }

    @Test
    public void callsMuteTheVideoAndTheFeedUnderIt() throws Exception {
        MainActivity main = feed(main(0));
        // Opened over the playing feed, so two players are alive at once.
        ActivityController<MoreVideoActivity> more = openWork("2", 0);
        callsMute(player(more.get()));
        // After this screen is destroyed, the feed's player still follows call states, so its
        // listener did not go with the destroyed screen.
        more.pause().stop().destroy();
        callsMute(player(main));
    }

    @Test
    public void followAndFansLists() throws Exception {
        TestServer.login("13800000001");
        // toPage with 0 opens the follows list and with 1 the fans list, both through the helper's
        // own intent.
        FollowAndFansActivity follows = open(FollowAndFansActivity.class, launch(c -> FollowAndFansActivity.toPage(c, 0)));
        RecyclerView list = follows.findViewById(R.id.recyclerview);
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("关注", text(follows.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("夜行的猫", text(list.getChildAt(0), R.id.nickname));
        // Each row shows how many users that person follows, in this text form.
        assertEquals("关注用户数1个", text(list.getChildAt(0), R.id.attentions_num));
        assertEquals("北岸", text(list.getChildAt(1), R.id.nickname));
        FollowAndFansActivity fans = open(FollowAndFansActivity.class, launch(c -> FollowAndFansActivity.toPage(c, 1)));
        RecyclerView fanList = fans.findViewById(R.id.recyclerview);
        TestServer.await(() -> fanList.getChildCount() == 2);
        assertEquals("粉丝", text(fans.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("北岸", text(fanList.getChildAt(1), R.id.nickname));
        assertEquals("关注用户数2个", text(fanList.getChildAt(1), R.id.attentions_num));
    }

    @Test
    public void myWorksWhenLoggedInElseEmpty() throws Exception {
        View works = myWorks();
        TestServer.await(() -> true);
        // Without a login the works page shows its empty view and no items.
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(0, ((RecyclerView) works.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        TestServer.login("13800000002");
        // A fresh fragment after login, since the first one already showed its empty result.
        View mine = myWorks();
        RecyclerView grid = mine.findViewById(R.id.recyclerview);
        TestServer.await(() -> grid.getChildCount() == 5);
        assertEquals(View.GONE, mine.findViewById(R.id.ll_empty).getVisibility());
        // The first cell shows that work's play count.
        assertEquals("90", text(grid.getChildAt(0), R.id.number));
    }

    /** 我的 → 作品: the works page as MeFragment makes it, shown in a screen. */
    private static View myWorks() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyWorksFragment fragment = MyWorksFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }
}
