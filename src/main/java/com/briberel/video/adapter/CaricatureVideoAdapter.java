/*
 * Binds each article to a list row with a video player, a stack of random avatar images, author
 * details, and like, comment, share and follow controls. convert first calls init to point the
 * adapter's shared view fields at this row's views. It then fills them from the ArtListBean and
 * attaches click listeners that capture that item and its position. Liking changes the item
 * locally, refreshes the list and sends an encrypted request, while following is handed to the
 * CallBack so the host decides the outcome. The comment and share dialogs are created on first use
 * and reused for every row.
 */
package com.briberel.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.dialog.ManCommentDialog;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.HomePageActivity;
import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.widget.SDAvatarListLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class CaricatureVideoAdapter extends CommonAdapter<ArtListBean> {
    /**
     * These hold the views of the row bound most recently, because init reassigns them on every
     * convert call; code outside convert only ever sees that last row.
     */
    public ImageView imgLike, userPhoto, imgComment, imgShare;
    public TextView userName, uploadTime, tvType, tvContent, tv_like_count, tvCommentCount, tvSeed;
    private TextView follow;
    public LinearLayout imgLikeContainer, imgCommentContainer;
    /**
     * May be null; the follow click checks it before reporting anything.
     */
    CallBack callBack;
    public SDAvatarListLayout sdAvatarListLayout;
    /**
     * Created on the first comment click and then shared by all rows; each click points it at the
     * tapped article.
     */
    private ManCommentDialog manCommentDialog;
    private ShareDialog shareDialog;

    public CaricatureVideoAdapter(Context context, int layoutId, List<ArtListBean> datas, CallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
    }

    /**
     * 初始化views
     */
    public void init(ViewHolder holder) {
        // Must run before anything else in convert, because the listeners attached below go onto
        // whatever views these fields hold at that moment.
        userPhoto = holder.getView(R.id.user_photo);
        userName = holder.getView(R.id.user_name);
        uploadTime = holder.getView(R.id.upload_time);
        follow = holder.getView(R.id.follow);
        tvType = holder.getView(R.id.tv_type);
        tvContent = holder.getView(R.id.tv_content);
        tvSeed = holder.getView(R.id.tv_seed);
        imgLikeContainer = holder.getView(R.id.img_like_container);
        imgLike = holder.getView(R.id.img_like);
        tv_like_count = holder.getView(R.id.tv_like_count);
        imgCommentContainer = holder.getView(R.id.img_comment_container);
        imgComment = holder.getView(R.id.img_comment);
        tvCommentCount = holder.getView(R.id.tv_comment_count);
        imgShare = holder.getView(R.id.img_share);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ArtListBean item, final int position) {
        // init runs even for a null item, so the fields point at this row before the early return.
        init(viewHolder);
        if (item == null) {
            return;
        }
        JCVideoPlayerStandard videoPlayer = viewHolder.getView(R.id.player_list_video);
        sdAvatarListLayout = viewHolder.getView(R.id.img_sd_avatar);
        if (videoPlayer != null) {
            // The player is only set up for a non-empty URL; otherwise a recycled row keeps
            // whatever its previous item set. After setUp it is released, and the cover image is
            // loaded into its thumbnail view.
            if (!TextUtils.isEmpty(item.getUrl())) {
                videoPlayer.setUp(item.getUrl(), 1, "");
                videoPlayer.release();
                ImageLoaderUtil.getInstance().loadImage(mContext, item.getImg(), videoPlayer.thumbImageView);
            }
        }
        // Three avatar URLs, each built from a randomly numbered head icon on the server, so the
        // faces change on every rebind of the row.
        final List<String> imageDatas = new ArrayList<>();
        imageDatas.add(RetrofitUtil.serverUrl() + "headiCon/head_iCon_"+getRan()+".png");
        imageDatas.add(RetrofitUtil.serverUrl() + "headiCon/head_iCon_"+getRan()+".png");
        imageDatas.add(RetrofitUtil.serverUrl() + "headiCon/head_iCon_"+getRan()+".png");
        sdAvatarListLayout.setAvatarListListener(new SDAvatarListLayout.ShowAvatarListener() {
            @Override
            public void showImageView(List<ImageView> imageViewList) {
                int itemCount = imageViewList.size();
                int imageCount = imageDatas.size();
                // Views before startPos are hidden, and the rest get URLs in reverse order. With 5
                // views and 3 URLs, startPos is 2, so views 0 and 1 are hidden, view 2 gets URL 2,
                // view 3 gets URL 1 and view 4 gets URL 0.
                int startPos = itemCount - imageCount;
                for (int pos = 0; pos < itemCount; pos++) {
                    if (pos < startPos) {
                        imageViewList.get(pos).setVisibility(View.GONE);
                    } else {
                        ImageLoaderUtil.getInstance().loadCircleImage(mContext, imageDatas.get(imageCount - (pos - startPos) - 1), imageViewList.get(pos));
                        imageViewList.get(pos).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ImageLoaderUtil.getInstance().loadCircleImage(mContext, item.getUserHeadImg(), userPhoto);
        userName.setText(item.getUserName());
        uploadTime.setText(item.getCreateTime());

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's home page, passing the author id as a string extra named id.
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra("id", item.getAuthorId() + "");
                mContext.startActivity(intent);
            }
        });

        // A zan value of 0 means not liked and shows the empty heart; any other value shows the
        // liked icon.
        if (item.getZan() == 0) {
            imgLike.setImageResource(R.drawable.heixin);
        } else {
            imgLike.setImageResource(R.drawable.ic_home_like_after);
        }

        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to quick logon, and the like state is left unchanged.
                if (!AccountManager.isLogin()) {
                    ToastUtil.showToastShort(mContext, "请先登录~");
                    mContext.startActivity(new Intent(mContext, QuickLogonActivity.class));
                    return;
                }
                int status;
                // The state and count are flipped on the item before any request. Zan 0 with count
                // 12 gives status 1 and count 13, and zan 1 with count 13 gives status 0 and count
                // 12. notifyDataSetChanged then rebinds the rows so the icon and number show the
                // new values.
                if (item.getZan() == 0) {
                    status = 1;
                } else {
                    status = 0;
                }
                item.setZan(status);
                int count = item.getZanCount();
                if (status == 0) {
                    count--;
                } else {
                    count++;
                }
                item.setZanCount(count);
                notifyDataSetChanged();

                // The body carries the new status, the article id, two encryption flags and the
                // current time in milliseconds. Its JSON string is encrypted with AesSignUtils.des
                // in ENCRYPT_MODE, and that encrypted string is what zanArt sends.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", status);
                    obj.put("artId", item.getId());
                    obj.put("reqEncrypt", 1);
                    obj.put("resEncrypt", 1);
                    obj.put("timestamp", System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String real_value = obj.toString();
                LogUtils.i("加密之前数据：" + real_value);
                String des = AesSignUtils.des(real_value, Cipher.ENCRYPT_MODE);
                LogUtils.i("加密串：" + des);
                // Both response handlers are empty, so what the row shows comes only from the
                // local change made above.
                RetrofitUtil.getInstance().zanArt(des, new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
                    @Override
                    public void onNext(ResultBean<String> resultBean) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, mContext));
            }
        });

        imgCommentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manCommentDialog == null)
                    manCommentDialog = new ManCommentDialog((Activity) mContext);
                manCommentDialog.setArtId(item.getId() + "");
                manCommentDialog.show();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null)
                    return;
                if (shareDialog == null)
                    shareDialog = new ShareDialog(mContext);
                // The one dialog is refilled with the tapped item's name, summary and cover before
                // each showing.
                shareDialog.setData(item.getName(), item.getSimpleInfo(), item.getImg());
                shareDialog.showDialog();
            }
        });

        // An attention value of 0 shows the red follow button; any other value shows the grey
        // followed state.
        if (item.getAttention() == 0) {
            follow.setText("关注");
            follow.setTextColor(Color.parseColor("#CD4633"));
            follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_cd4633_999));
        } else {
            follow.setText("已关注");
            follow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_b1b1b1_999));
            follow.setTextColor(Color.parseColor("#B1B1B1"));
        }

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.isLogin()) {
                    ToastUtil.showToastShort(mContext, "请先登录~");
                    mContext.startActivity(new Intent(mContext, QuickLogonActivity.class));
                    return;
                }
                // The adapter only reports the wanted status, the opposite of the current one,
                // together with the author id and row position. The host must update the item and
                // refresh the list before the button changes.
                if (callBack != null)
                    if (item.getAttention() == 0) {
                        callBack.onAttention(1, item.getAuthorId() + "", position);
                    } else {
                        callBack.onAttention(0, item.getAuthorId() + "", position);
                    }
            }
        });

        tvType.setText(item.getName());
        tvContent.setText(item.getSimpleInfo());
        // Like and comment counts are shown as plain integers turned into strings.
        tv_like_count.setText(item.getZanCount() + "");
        tvCommentCount.setText(item.getCommentCount() + "");
    }

    /**
     * Implemented by the host screen, which carries out the follow or unfollow.
     */
    public interface CallBack {
        void onAttention(int status, String targetId, int position);//status:0取消关注；1关注
    }

    /**
     * Returns 1 to 51, zero-padded to two digits: 7 gives "07" and 51 gives "51".
     */
    private String getRan() {
        // A new Random is made per call, and the three avatars draw independently, so the same
        // icon can appear twice.
        Random random = new Random();
        int i = random.nextInt(51) + 1;
        return i<10?"0"+i:i+"";
    }
}
