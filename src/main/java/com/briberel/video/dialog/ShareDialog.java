/*
 * Builds a bottom sheet of share icons for a title, description and thumbnail, and hands the
 * chosen target to ShareManager. setData must run before any icon is clicked, because share writes
 * the platform name into the ShareData that setData creates. onCreate lays out the window, then
 * addViews turns shareIcons into icon views using the images and labels cached in iconItems. Each
 * icon reports clicks to onClickListener, which maps its tag to WeChat friends or Moments, starts
 * the share and dismisses the dialog; listener then reports the outcome with a toast or a log
 * entry.
 */
package com.briberel.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.R;
import com.briberel.video.ShareManager;
import com.briberel.video.bean.ShareData;
import com.briberel.video.utils.Util;
import com.briberel.video.widget.ShareIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ShareDialog extends Dialog {

    /**
     * Set to this instance in onCreate, so it stays null until the dialog is first created.
     */
    public Dialog dialog;

    /**
     * Holds the icon rows; addViews clears it before adding them again, so a rebuild does not
     * duplicate icons.
     */
    public LinearLayout shareContainer;
    public TextView tvCancel;

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stays null until setData runs, and share writes the platform name into it, so setData must
     * be called before an icon is clicked.
     */
    private ShareData shareData;

    //设置分享参数
    public void setData(String title,String desc,String thumbImgUrl){
        // Each call replaces the previous ShareData, so the last title, description and thumbnail
        // win, while the jump target is the same fixed value for every call.
        shareData= new ShareData();
        ShareData.PlatformData platformData =new ShareData.PlatformData();
        platformData.setTitle(title);
        platformData.setContent(desc);
        platformData.setImageUrl(thumbImgUrl);
        platformData.setJumpUrl("http://www.share-site.example/package");
        shareData.setData(platformData);
    }


    //分享类型
    //0微信好友,1微信朋友圈 ,2微博,3QQ好友,6QQ朋友圈 ,7保存二维码,8复制链接,11收藏

    //微信好友
    public static final int SHARE_WEIXIN = 0;
    //微信朋友圈
    public static final int SHARE_WX_PENGYOU = 1;
    //微博
    public static final int SHARE_WEIBO = 2;
    //QQ好友
    public static final int SHARE_QQ_FRIEND = 3;
    //QQ朋友圈
    public static final int SHARE_QQ_PENGYOU = 6;
    //保存
    public static final int SHARE_TYPE_SAVE = 7;
    //复制
    public static final int SHARE_TYPE_COPY = 8;
    //收藏
    public static final int SHARE_TYPE_COLLECTION = 11;
    //    定义图标的类型
    public ArrayList<Integer> shareIcons = new ArrayList<>(Arrays.asList(new Integer[]{SHARE_WEIXIN, SHARE_WX_PENGYOU}));
    //    定义第一行图标类型
    public ArrayList<Integer> firstRowShareIcons = new ArrayList<>(Arrays.asList(new Integer[]{SHARE_WEIXIN, SHARE_WX_PENGYOU}));
    //    存储图标数据
    private HashMap<Integer, ShareIcon.ShareIconData> iconItems = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = this;
        setContentView(R.layout.dialog_share_bottom);
        // Anchors the window to the bottom edge at full screen width and content height, clears
        // the default window background and applies the menu animation style; the null check skips
        // this when there is no window.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(null);
            dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        shareContainer = findViewById(R.id.animation_root);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Icon data is built only once per instance, so showing the same dialog again reuses the
        // cached entries.
        if (iconItems.isEmpty()) {
            initIconData();
        }
        addViews();
    }




    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }




    /**
     * Maps each type in shareIcons to its drawable, label and type; only the two WeChat types have
     * a case, so any other type added to shareIcons gets no entry.
     */
    private void initIconData() {
        for (int mShareType : shareIcons) {
            switch (mShareType) {

                case SHARE_WEIXIN:
                    ShareIcon.ShareIconData weChatFriendData = new ShareIcon.ShareIconData(R.drawable.weixin, "微信好友", SHARE_WEIXIN);
                    iconItems.put(mShareType, weChatFriendData);
                    break;
                case SHARE_WX_PENGYOU:
                    ShareIcon.ShareIconData pyqData = new ShareIcon.ShareIconData(R.drawable.pengyouquan, "朋友圈", SHARE_WX_PENGYOU);
                    iconItems.put(mShareType, pyqData);
                    break;
                default:
                    break;
            }
        }
    }

    //生成图标
    private void addViews() {
        if (iconItems.isEmpty()) {
            initIconData();
        }
        // Clearing first lets addViews run on every onCreate without stacking old rows.
        shareContainer.removeAllViews();
        LinearLayout firstRow = new LinearLayout(getContext());
        LinearLayout secondRow = new LinearLayout(getContext());

        HorizontalScrollView firstScrollView = null;
        HorizontalScrollView secondScrollView = null;

        // Icons are placed in shareIcons order; each row and its scroll view are created on the
        // first icon that needs them, so an empty row is never added, and rows appear in
        // shareContainer in the order their first icon occurs.
        for (int i = 0; i < shareIcons.size(); i++) {

            //参数初始化
            ShareIcon shareIcon = new ShareIcon(getContext());
            shareIcon.setOnClickListener(onClickListener);
            // Types listed in firstRowShareIcons go into firstRow, which sits inside
            // secondScrollView; all other types go into secondRow inside firstScrollView.
            if (firstRowShareIcons.contains(shareIcons.get(i))) {
                if (secondScrollView == null) {
                    secondScrollView = new HorizontalScrollView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.topMargin = Util.dp2px(getContext(), 30);
                    secondScrollView.setLayoutParams(params);
                    secondScrollView.setHorizontalScrollBarEnabled(false);
                    firstRow.setPadding(Util.dp2px(getContext(), 22), 0, Util.dp2px(getContext(), 22), 0);
                    secondScrollView.addView(firstRow);
                    shareContainer.addView(secondScrollView);
                }
                firstRow.addView(shareIcon);

            } else {
                if (firstScrollView == null) {
                    firstScrollView = new HorizontalScrollView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // secondScrollView always gets the 30dp top margin, but firstScrollView gets
                    // it only when it is created before secondScrollView.
                    if (secondScrollView == null) {
                        params.topMargin = Util.dp2px(getContext(), 30);
                    }
                    firstScrollView.setLayoutParams(params);
                    firstScrollView.setHorizontalScrollBarEnabled(false);
                    secondRow.setPadding(Util.dp2px(getContext(), 22), 0, Util.dp2px(getContext(), 22), 0);

                    firstScrollView.addView(secondRow);
                    shareContainer.addView(firstScrollView);
                }
                secondRow.addView(shareIcon);
            }
            // The width splits the screen, minus the 22dp left and right row padding (44dp in
            // all), into five columns: on a 1080px screen at 3 pixels per dp that is (1080 - 132)
            // / 5 = 189px, with integer division dropping the remainder, so a sixth icon in a row
            // scrolls sideways.
            int totalSpace = 44;
            int iconCountInOneRow = 5;
            // The cast relies on the icon having already been added to a LinearLayout row above,
            // which is why sizing comes after addView.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareIcon.getLayoutParams();
            layoutParams.width = (Util.getScreenRelatedInformation(getContext()).widthPixels - Util.dp2px(getContext(), totalSpace)) / iconCountInOneRow;
            shareIcon.setLayoutParams(layoutParams);

            shareIcon.setData(iconItems.get(shareIcons.get(i)));
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view without a tag returns early, so the dialog stays open.
            if (v.getTag() == null) {
                return;
            }
            // The tag must be an Integer share type; any type without a case falls to default and
            // only dismisses the dialog.
            int type = (int) v.getTag();
            switch (type) {
                case SHARE_WEIXIN:
                    share(Wechat.NAME);
                    break;
                case SHARE_WX_PENGYOU:
                    share(WechatMoments.NAME);
                    break;
                default:
                    break;
            }
            // dismiss, not hide: a dialog dismissed while hidden would show again with its window
            // still hidden.
            dismiss();
        }
    };

   /**
    * Success dismisses the dialog again and shows a toast, cancel shows a toast, and an error is
    * only logged with the throwable's message.
    */
   private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
         dismiss();
            ToastUtil.showToastShort(CommonUtils.getApp(),"分享成功");

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.i("分享失败"+throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtil.showToastShort(CommonUtils.getApp(),"取消分享");
        }
    };

    //分享
    private void share(String platformName){
        // Setting the platform changes the one ShareData held by the dialog, so each click
        // overwrites the previous target before the data goes to ShareManager.
        shareData.setPlatform(platformName);
        ShareManager.getInstance().shareData(shareData,listener);
    }

}
