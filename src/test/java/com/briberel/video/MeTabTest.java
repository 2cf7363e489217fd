/*
 * Tests of the first-run agreement dialog and the 我的 tab of MainActivity. startMain builds the
 * main screen and idles the main looper, so the dialog and first requests are under way before the
 * checks. The later tests set agreement_agreed in preferences up front, so they start past the
 * dialog. They log in through TestServer.login and expect the tab to pick the login up on resume.
 */
package com.briberel.video;

import static com.briberel.video.LoginTest.assertAgreementLinks;
import static com.briberel.video.LoginTest.tap;
import static com.briberel.video.VideoSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.dialog.AgreementDialog;
import com.briberel.video.ui.QuickLogonActivity;
import com.common.baselib.file.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer.Session session = new TestServer.Session();

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Idling runs the fragment transactions and posted work from onCreate, so the dialog is
        // added before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AgreementDialog agreement(MainActivity main) {
        // Returns null when no dialog was added; the first-run test relies on this for its second
        // start.
        return (AgreementDialog) main.getSupportFragmentManager().findFragmentByTag("AgreementDialog");
    }

    /** The 我的 tab of a started main screen, once the user has agreed. */
    private View meTab(ActivityController<MainActivity> main) throws Exception {
        LinearLayout tabs = main.get().findViewById(R.id.tab_indicator);
        // Child 3 is the fourth tab, 我的. The shared tap resets the double-click guard so the tap
        // registers.
        tap(tabs.getChildAt(3));
        // The root of ll_login is the whole window's tree, so later findViewById calls search
        // every view of the tab.
        return main.get().findViewById(R.id.ll_login).getRootView();
    }

    @Test
    public void firstRunAsksForAgreementOnce() throws Exception {
        AgreementDialog dialog = agreement(startMain().get());
        assertAgreementLinks(dialog.getView().findViewById(R.id.txt));
        // Refusing only toasts and leaves the dialog showing. Agreeing then removes the fragment.
        tap(dialog.getView().findViewById(R.id.quxiao));
        assertEquals("需要获得您的同意才可以继续使用App", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        tap(dialog.getView().findViewById(R.id.tongyi));
        assertFalse(dialog.isAdded());
        // A second start shows no dialog, so the agreement outlives the activity.
        assertNull(agreement(startMain().get()));
    }

    @Test
    public void meTabShowsTheLoggedInUser() throws Exception {
        SharedPreferencesUtils.getInstance().setObject("agreement_agreed", true);
        ActivityController<MainActivity> main = startMain();
        View me = meTab(main);
        ImageView avatar = me.findViewById(R.id.image);
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_logined).getVisibility());
        // Logged out, each of the three counters reads 0.
        for (int id : new int[]{R.id.zanCount, R.id.fansCount, R.id.attentionCount}) {
            assertEquals("0", text(me, id));
        }
        // The logged-out avatar is still a bitmap. It is kept so that the later wait can require a
        // different drawable.
        TestServer.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Drawable placeholder = avatar.getDrawable();

        UserInfoBean user = TestServer.login("13800000001");
        // The pause and resume are what let the tab show the new login.
        main.pause().resume();
        assertEquals(View.GONE, me.findViewById(R.id.ll_login).getVisibility());
        assertEquals(user.getNickName(), text(me, R.id.nickname));
        assertEquals("" + user.getZanCount(), text(me, R.id.zanCount));
        assertEquals("" + user.getFansCount(), text(me, R.id.fansCount));
        assertEquals("" + user.getAttentionCount(), text(me, R.id.attentionCount));
        TestServer.await(() -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() != placeholder);
    }

    @Test
    public void expiredSessionLogsOutAndOpensTheLoginScreen() throws Exception {
        SharedPreferencesUtils.getInstance().setObject("agreement_agreed", true);
        TestServer.login("13800000001");
        TestServer.start(); // the server starts again from its seed: the session is gone
        startMain(); // the works page asks for the user's works with the old token
        // The rejected token should clear the login and open QuickLogonActivity.
        TestServer.await(() -> !AccountManager.isLogin());
        assertEquals(QuickLogonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
