/*
 * Robolectric tests of the settings screen, each run against a stub server that the Session rule
 * resets before the test and lets settle after it. A test opens MySettingActivity with open(),
 * then drives it by tapping views. It checks texts, the intents started from the application,
 * dialogs and toasts, and for account actions the login state and the server's data. Tests that
 * need a session call TestServer.login before open(), because the account entries shown depend on
 * that order.
 */
package com.briberel.video;

import static com.briberel.video.LoginTest.assertWebPage;
import static com.briberel.video.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.ui.FeedbackActivity;
import com.briberel.video.ui.MySettingActivity;
import com.bumptech.glide.Glide;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * shadowOf(app) records every activity started through the application; tapAndGetStarted reads
     * that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until open() runs, so every helper below needs open() first.
     */
    private MySettingActivity screen;

    /**
     * before() calls TestServer.start() for a server fresh from its seed; after() runs the main
     * looper until requests stop, so late replies do not reach the next test.
     */
    @Rule
    public final TestServer.Session session = new TestServer.Session();

    private void open() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have begun when open() returns.
        screen = Robolectric.buildActivity(MySettingActivity.class, new Intent(app, MySettingActivity.class)).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes one intent off the started-activity queue, or null if the tap started
     * nothing, so calls must follow the order of the taps.
     */
    private Intent tapAndGetStarted(int id) throws Exception {
        tap(screen.findViewById(id));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * log_out must have exactly the given visibility, while logsOff is VISIBLE only when that is
     * asked and GONE otherwise; for example INVISIBLE expects log_out INVISIBLE and logsOff GONE.
     */
    private void assertAccountEntries(int visibility) {
        assertEquals(visibility, screen.findViewById(R.id.log_out).getVisibility());
        assertEquals(visibility == View.VISIBLE ? View.VISIBLE : View.GONE, screen.findViewById(R.id.logsOff).getVisibility());
    }

    @Test
    public void settingsShowVersionCacheAndTheirPages() throws Exception {
        // Written before open() so the size the screen computes includes it: 2048 bytes / 1024
        // shows as "2.00KB".
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        open();
        assertEquals("设置", text(R.id.toolbar_title));
        assertEquals("V1.0.0", text(R.id.tv_version));
        assertAccountEntries(View.INVISIBLE);
        // The size text is awaited on the main looper rather than read right after open().
        TestServer.await(() -> text(R.id.tv_cache).equals("2.00KB"));
        // Glide outlives a test's app here: clearing reaches the cache of the app Glide started with.
        File inGlide = new File(Glide.get(app).getContext().getCacheDir(), "image_manager_disk_cache/picture.1");
        // This file lives where Glide keeps its disk cache, which can differ from this test's app
        // directory, so the clearing is checked there.
        inGlide.getParentFile().mkdirs();
        Files.write(inGlide.toPath(), new byte[1]);
        tap(screen.findViewById(R.id.clear_cache));
        // The shown size resets at once after the tap, while the file's removal is only awaited.
        assertEquals("0.0Byte", text(R.id.tv_cache));
        TestServer.await(() -> !inGlide.exists());

        tap(screen.findViewById(R.id.user_agreement));
        assertWebPage("yonghuxieyi.htm", "用户协议");
        tap(screen.findViewById(R.id.privacy));
        assertWebPage("yinsixieyi.htm", "隐私政策协议");

        Intent market = tapAndGetStarted(R.id.evaluate_app);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.briberel.video", market.getDataString());
        Intent beian = tapAndGetStarted(R.id.tv_beianhao);
        assertEquals(Intent.ACTION_VIEW, beian.getAction());
        assertEquals("https://beian.miit.gov.cn/#/home", beian.getDataString());

        // The feedback screen is built from the very intent the row started, so it receives that
        // intent's extras.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, tapAndGetStarted(R.id.ll_fankui)).setup().get();
        assertEquals("用户反馈", ((TextView) feedback.findViewById(R.id.toolbar_title)).getText().toString());
        tap(feedback.findViewById(R.id.tv_right));
        assertEquals("提交成功，谢谢您的反馈~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndItsEntries() throws Exception {
        // Logging in before open() is what makes the account entries visible.
        TestServer.login("13800000001");
        open();
        assertAccountEntries(View.VISIBLE);
        tap(screen.findViewById(R.id.log_out));
        assertFalse(AccountManager.isLogin());
        assertAccountEntries(View.INVISIBLE);
    }

    @Test
    public void deleteAccountRemovesTheUserAfterConfirmation() throws Exception {
        UserInfoBean user = TestServer.login("13800000001");
        open();
        tap(screen.findViewById(R.id.logsOff));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销当前用户将删除所有数据，你确定要注销吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the deletion request's reply is handled on the main
        // looper, hence the wait.
        TestServer.await(screen::isFinishing);
        assertFalse(AccountManager.isLogin());
        // TestServer.post throws IllegalStateException for any reply code other than 200, with the
        // path and the reply in the message, so the check reads the server's own error text.
        try {
            TestServer.post("user/otherUserInfo", new JSONObject().put("otherUserId", user.getId()));
            fail("user still on the server");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("用户不存在"));
        }
    }
}
