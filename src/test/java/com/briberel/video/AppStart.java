/*
 * Runs the app's launch under Robolectric and reports what shows, asserting nothing. The splash is
 * set up, the activity it started is taken from its shadow and built with the same intent, and the
 * test then waits three seconds for replies. It prints the visible texts of the main window and of
 * each showing dialog, and saves the drawn window as a PNG.
 */
package com.briberel.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberel.video.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start on this machine, with Robolectric as the Android host: the server replacement,
 * then SplashActivity into MainActivity. Prints the texts the screen shows and writes a screenshot.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A fixed three seconds of wall time, about thirty 100 ms passes, whatever has arrived by
        // then.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestServer.await(() -> true);
            Thread.sleep(100);
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        printTexts(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw render
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // Hidden views and views with no visible area are skipped together with their whole
        // subtree, and empty texts are not printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
