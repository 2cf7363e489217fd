/*
 * Records the params given to share and answers authorize and share by posting onComplete, with an
 * empty result map, to the main looper; isClientValid is fixed at true, and onError and onCancel
 * are never called.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for Mob's ShareSDK (not served; the share targets are outside services). Its client
 * counts as installed; authorising and sharing complete at once and report on the main thread,
 * the share with the params it was given.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;
    private boolean authorized;
    private ShareParams lastShare;

    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        authorized = true;
        complete(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        lastShare = params;
        complete(ACTION_SHARE);
    }

    private void complete(int action) {
        PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onComplete(this, action, new HashMap<>());
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private Bitmap imageData;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
