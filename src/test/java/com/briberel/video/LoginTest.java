package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Clicks each link of the text in order and checks the page WebActivity then shows. */
    static void assertAgreementLinks(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        String[][] pages = {{"yonghuxieyi.htm", "用户协议"}, {"yinsixieyi.htm", "隐私政策协议"}};
        for (int i = 0; i < 2; i++) {
            String link = spanned.subSequence(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i])).toString();
            assertTrue(link, link.startsWith("《") && link.endsWith("》"));
            spans[i].onClick(text);
            Intent intent = shadowOf((Application) text.getContext().getApplicationContext()).getNextStartedActivity();
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(pages[i][1], ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals("file:////android_asset/" + pages[i][0], shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    private ActivityController<QuickLogonActivity> loginScreen() {
        return Robolectric.buildActivity(QuickLogonActivity.class, new Intent(app, QuickLogonActivity.class)).setup();
    }

    @Test
    public void loginScreenLinksItsAgreementsAndClosesOnceLoggedIn() throws Exception {
        ActivityController<QuickLogonActivity> screen = loginScreen();
        assertAgreementLinks(screen.get().findViewById(R.id.xieyi));
        assertFalse(screen.get().isFinishing());
        TestServer.login("13800000001");
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
