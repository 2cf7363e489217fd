/*
 * Robolectric tests of four login paths. They cover the quick-login screen's agreement links,
 * WeChat auth answered through the SDK's message channel, SMS-code login on the phone screen, and
 * one-key login called straight on LoginPresenter. Each next screen is built with
 * Robolectric.buildActivity from the intent the previous one started, read off the application's
 * shadow. A finished login is confirmed by AccountManager and by the screen finishing.
 * assertAgreementLinks and tap are static and package-visible, and MeTabTest imports them.
 */
package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briberel.video.presenter.LoginPresenter;
import com.briberel.video.ui.MobileNumberLoginActivity;
import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.ui.WebActivity;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.utils.Util;
import com.briberel.video.wxapi.WXEntryActivity;
import com.common.baselib.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.crypto.Cipher;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000002";
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer.Session session = new TestServer.Session();

    /** Clicks the two links of the text in order and checks the page WebActivity then shows. */
    static void assertAgreementLinks(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // getSpans gives no ordering guarantee. Sorting by start offset pairs the first link with
        // the user agreement and the second with the privacy page.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        String[][] pages = {{"yonghuxieyi.htm", "用户协议"}, {"yinsixieyi.htm", "隐私政策协议"}};
        for (int i = 0; i < pages.length; i++) {
            // The linked text must be wrapped in 《》. Passing it as the assertion message shows the
            // actual text on failure.
            String link = spanned.subSequence(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i])).toString();
            assertTrue(link, link.startsWith("《") && link.endsWith("》"));
            // Calling onClick directly acts as a tap on the link without needing layout or hit
            // testing.
            spans[i].onClick(text);
            assertWebPage(pages[i][0], pages[i][1]);
        }
    }

    /** The next screen started is WebActivity on the bundled page with this title. */
    static void assertWebPage(String asset, String title) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the activity
        // started after the previous check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        // The WebView shadow records the last URL loaded. The pages come from the APK's asset
        // folder.
        assertEquals("file:////android_asset/" + asset, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A tap, as a user makes it: a second apart from the one before (the screens drop faster ones). */
    static void tap(View view) throws Exception {
        // lastClickTime is a private static field, hence setLong(null, …). Zero makes the coming
        // click look long after any earlier one, so the guard does not drop it.
        Field last = Util.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
        // Runs the work the click posted, so its effects are visible before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the request under way: its progress dialog closes when the reply is handled. */
    static void awaitReply() throws Exception {
        // Takes the latest dialog, which must be the request's progress dialog. A dialog shown
        // later would make this wait on the wrong one.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !progress.isShowing());
    }

    private ActivityController<QuickLogonActivity> loginScreen() {
        return Robolectric.buildActivity(QuickLogonActivity.class, new Intent(app, QuickLogonActivity.class)).setup();
    }

    private MobileNumberLoginActivity phoneScreen() throws Exception {
        tap(loginScreen().get().findViewById(R.id.phoneLogin));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MobileNumberLoginActivity.class, intent).setup().get();
    }

    private String requestCode(MobileNumberLoginActivity screen, String phone) throws Exception {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        TextView button = screen.findViewById(R.id.tv_getcode);
        tap(button);
        // The label becomes a countdown once the reply is handled. The regex accepts any number of
        // remaining seconds.
        TestServer.await(() -> button.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(button.isClickable());
        // The code is read from StubServer, not from the app, so the tests can type the real code
        // or a wrong one.
        return StubServer.lastSmsCode(phone);
    }

    private void assertLoggedInAs(String nickName) {
        assertTrue(AccountManager.isLogin());
        assertEquals(nickName, AccountManager.getLoginBean().getNickName());
    }

    @Test
    public void loginScreenLinksItsAgreementsAndClosesOnceLoggedIn() throws Exception {
        ActivityController<QuickLogonActivity> screen = loginScreen();
        assertAgreementLinks(screen.get().findViewById(R.id.xieyi));
        assertFalse(screen.get().isFinishing());
        // The login happens behind the screen's back. The pause and resume that follow are what
        // let the screen notice it and finish.
        TestServer.login("13800000001");
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    /** WeChat answers the auth request by starting the app's WXEntryActivity through its SDK channel. */
    private void wechatAnswers(int errCode, String code) {
        // The fields are set as an auth reply would carry them, then written into the bundle by
        // toBundle below.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "mvideo_app";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send starts this app's entry activity. Its intent is taken from the application shadow,
        // and WXEntryActivity is built on it.
        MMessageActV2.send(app, args);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The entry activity handles the reply and finishes at once, for the cancel case as well
        // as the success case.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatLoginWithTheCodeWechatSendsBack() throws Exception {
        QuickLogonActivity screen = loginScreen().get();
        // No WeChat app is installed under Robolectric, so the button only toasts. The replies are
        // then faked directly.
        tap(screen.findViewById(R.id.weixin));
        assertEquals("请先安装微信软件~", ShadowToast.getTextOfLatestToast());

        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancelled auth sends no broadcast at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Only an ERR_OK reply with a code leads to a login. The screen finishes once that login
        // is done.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-user-2");
        TestServer.await(screen::isFinishing);
        assertLoggedInAs("夜行的猫");
        // No wechat_code is left in preferences after the login.
        assertNull(SharedPreferencesUtils.getInstance().getObject("wechat_code"));
    }

    @Test
    public void smsCodeIsIssuedAndCountedDown() throws Exception {
        MobileNumberLoginActivity screen = phoneScreen();
        tap(screen.findViewById(R.id.tv_getcode));
        // With the phone field empty, the request is refused with a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNotNull(requestCode(screen, PHONE));
    }

    @Test
    public void smsLoginTakesOnlyTheIssuedCode() throws Exception {
        MobileNumberLoginActivity screen = phoneScreen();
        tap(screen.findViewById(R.id.login));
        // Login with no code entered is refused locally.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String code = requestCode(screen, PHONE);
        TextView codeField = screen.findViewById(R.id.et_code);
        // This picks a code that cannot match the issued one. If 0000 was issued it types 1111,
        // otherwise 0000.
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        tap(screen.findViewById(R.id.login));
        // The rejection closes the progress dialog but neither logs in nor leaves the screen.
        awaitReply();
        assertFalse(AccountManager.isLogin());
        assertFalse(screen.isFinishing());

        codeField.setText(code);
        tap(screen.findViewById(R.id.login));
        TestServer.await(screen::isFinishing);
        assertLoggedInAs("夜行的猫");
        // Once used, the code is no longer held for that phone.
        assertNull(StubServer.lastSmsCode(PHONE));
    }

    @Test
    public void oneKeyLoginThroughLoginPresenter() throws Exception {
        QuickLogonActivity screen = loginScreen().get();
        // The presenter is created here and attached to the screen, so its view callbacks land on
        // the screen.
        LoginPresenter presenter = new LoginPresenter(screen);
        presenter.attachView(screen);
        // The request is JSON encrypted with AesSignUtils.des and a fresh timestamp. This first
        // one carries no phone, and the expected outcome is the failure toast with nobody logged
        // in.
        presenter.loginByMiaoYan(AesSignUtils.des(new JSONObject().put("reqEncrypt", 1).put("resEncrypt", 1)
                .put("timestamp", System.currentTimeMillis()).toString(), Cipher.ENCRYPT_MODE));
        awaitReply();
        assertEquals("一键登录失败，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLogin());

        // The same payload plus a phone number logs in that number's user, 北岸.
        presenter.loginByMiaoYan(AesSignUtils.des(new JSONObject().put("phone", "13800000003").put("reqEncrypt", 1)
                .put("resEncrypt", 1).put("timestamp", System.currentTimeMillis()).toString(), Cipher.ENCRYPT_MODE));
        TestServer.await(screen::isFinishing);
        assertLoggedInAs("北岸");
    }
}
