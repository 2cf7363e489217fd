/*
 * Wraps ShareSDK for third-party login and for sharing. getInstance returns one lazily created
 * instance. shareAuthorizedLogin checks that the platform's client is installed, drops any stored
 * credentials and starts a new authorization, reporting a missing client to the listener as error
 * -101. shareData resolves the platform from the ShareData, and for WeChat and Moments it first
 * downloads the cover image, then shares a web page from the download callback. If the download
 * fails, the app's launcher icon is used as the image instead.
 */
package com.briberel.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.bean.ShareData;
import com.briberel.video.utils.ImageDownLoader;
import com.briberel.video.utils.UIHandler;

import java.io.InputStream;

public class ShareManager {

    /**
     * Set on every shareData call. The download callbacks read it when they run, so they share
     * through whichever platform the latest call set.
     */
    private Platform mCurrentPlatform;

    /**
     * JVM class initialization creates INSTANCE exactly once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 授权登录
     *
     * @param platformName 微信:Wechat;QQ:QQ
     */
    public void shareAuthorizedLogin(String platformName, PlatformActionListener platformActionListener) {


        Platform platform = ShareSDK.getPlatform(platformName);
        if (!platform.isClientValid()) {
            //未安装授权应用
            platformActionListener.onError(null, -101, null);
            return;
        }
        //判断是否存在授权凭条的用户信息
        if (platform.isAuthValid()) {
            // removeAccount(true) discards the stored credentials, so authorize() runs a new
            // authorization instead of reusing the old one.
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(platformActionListener);
        platform.authorize();
    }

    /**
     * 开始分享
     */
    public void shareData(ShareData data, PlatformActionListener platformActionListener) {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        final String platformType = data.getPlatform();

        final ShareData.PlatformData pfData = data.getData();

        final String title = pfData.getTitle();
        final String text = pfData.getContent();
        final String imageUrl = pfData.getImageUrl();
        final String jumpUrl = pfData.getJumpUrl();

        //初始化平台信息
        mCurrentPlatform = ShareSDK.getPlatform(platformType);
        //添加监听
        if (platformActionListener != null) {
            mCurrentPlatform.setPlatformActionListener(platformActionListener);
        }
        // The listener is attached before this check, so it stays registered on the platform even
        // when the method returns early here.
        if (!mCurrentPlatform.isClientValid()) { //判断是否安装该平台客户端
            UIHandler.post(() -> ToastUtil.showToastShort(CommonUtils.getApp(), "请确认已经下载分享目标客户端"));
            return;
        }

        // For WeChat and Moments the cover image is downloaded first, and the one share is made
        // from the callback with the filled params.
        if (Wechat.NAME.equals(platformType) || WechatMoments.NAME.equals(platformType)) { //设置微信

            ImageDownLoader imageDownLoader = new ImageDownLoader();
            imageDownLoader.download(imageUrl, new ImageDownLoader.Callback() {
                @Override
                public void success(Bitmap bitmap) {

                    shareParams.setTitle(title);
                    shareParams.setText(text);
                    shareParams.setImageData(bitmap);
                    shareParams.setUrl(jumpUrl);
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);

                    mCurrentPlatform.share(shareParams);
                }

                @Override
                public void fail() {
                    shareParams.setTitle(title);
                    shareParams.setText(text);

                    // Fallback image: the app's launcher drawable, decoded from its raw resource
                    // stream.
                    InputStream is = CommonUtils.getApp().getResources().openRawResource(R.drawable.ic_launcher);
                    BitmapDrawable bmpDraw = new BitmapDrawable(is);
                    Bitmap bit = bmpDraw.getBitmap();

                    shareParams.setImageData(bit);
                    shareParams.setUrl(jumpUrl);
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);

                    mCurrentPlatform.share(shareParams);
                }
            });


            // Returning here prevents the direct share below from also firing for WeChat
            // platforms.
            return;
        }

        //执行分享
        mCurrentPlatform.share(shareParams);
    }



}
