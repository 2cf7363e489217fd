/*
 * Static helpers that work on the given context or view, or on the application from CommonUtils.
 * Click throttling is the only one with state of its own, a static time shared by every caller in
 * the process.
 */
package com.briberel.video.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.common.baselib.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

public class Util {
    private static final long FAST_CLICK_MILLIS = 1000;
    /**
     * Time of the last isFastClick call, shared by every caller.
     */
    private static long lastClickTime;

    /**
     * True when the previous click was less than a second ago.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        // Every call records its time, fast or not, so clicks at 0, 800 and 1600 ms are all fast
        // after the first: each is measured against the one before.
        lastClickTime = now;
        return fast;
    }

    /**
     * The app's version name.
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives the empty string if the package manager cannot find the package.
            return "";
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getScreenRelatedInformation(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The system's screen brightness, 0 to 255.
     */
    public static int getScreenBrightness() {
        // 125 is returned when the setting cannot be read.
        return Settings.System.getInt(CommonUtils.getApp().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Sets this screen's brightness, 0 to 255.
     */
    public static void setScreenBrightness(float brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window takes 0 to 1, so 255 becomes 1.0 and 128 about 0.5; only this window changes,
        // not the system setting.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The file path behind a file or media-store Uri, or null.
     */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a null cursor, an empty result or any exception
        // gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder, tells the media scanner, and
     * reports the file's path.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String fileName, SaveImgCallBack callBack) {
        // The app's own external pictures folder; a file of the same name is overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failure to open or write the file reports false with no path and skips the media
            // scan.
            callBack.onStatus(false, null);
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        callBack.onStatus(true, file.getAbsolutePath());
    }

    public interface SaveImgCallBack {
        void onStatus(boolean status, String path);
    }
}
