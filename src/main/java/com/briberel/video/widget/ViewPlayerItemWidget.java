/*
 * Shows one video item as a cloud video view with a blurred cover, and lets the viewer type text
 * that then drifts across the screen as a floating bubble. It also offers like, share and
 * comment-list buttons. bindData wires every listener once. A send tap queues a DanmuBean in datas
 * and wakes the handler, which moves queued entries into moveContainer one at a time and
 * reschedules itself while any remain. Soft-keyboard callbacks lift the bottom bar and show or
 * hide the input row. Like and share go to the CallBack set by setCallBack, and opening comments
 * is posted on EventBus.
 */
package com.briberel.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.baselib.utils.CommonUtils;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.DanmuBean;
import com.briberel.video.event.ShowCommentEvent;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.SoftKeyBoardListener;
import com.briberel.video.utils.Util;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ViewPlayerItemWidget extends RelativeLayout implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    public TXCloudVideoView videoView;
    private ImageView coverImageView;
    private RelativeLayout bottomContainer;
    private FrameLayout moveContainer;
    private TextView tvToComment;
    private LinearLayout commentContainer;
    private EditText etContent;
    private TextView tvSend;
    private ImageView ivLike;
    private ImageView ivShare;
    private ImageView iv_comment;
    private boolean isOpenBarrage = true;
    private boolean isClickSend;
    /**
     * Each message turns the head of datas into one moving bubble, then reschedules while entries
     * remain, spacing bubbles 400 to 699 ms apart; for example, a random value of 0.5 gives 550
     * ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (datas.size() > 0) {
                addTextView();
//                浮动顺序 随机时间
                int delayTime = (int) ((Math.random())*300+400);
                handler.sendEmptyMessageDelayed(0, delayTime);
            }
            // Clearing the flag on every message means the send guard only blocks taps between a
            // click and the handler's next run.
            isClickSend=false;
        }
    };
    /**
     * Pending bubbles; curPos stays 0 in this class, so entries leave in the order they were
     * added.
     */
    private ArrayList<DanmuBean> datas = new ArrayList<>();
    private int curPos = 0;
    private CallBack callBack;
    ArtListBean artListBean;

    public ViewPlayerItemWidget(Context context) {
        super(context);
    }

    public ViewPlayerItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPlayerItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewPlayerItemWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoView = findViewById(R.id.player_cloud_view);
        coverImageView = findViewById(R.id.player_iv_cover);
        moveContainer = findViewById(R.id.move_container);
        bottomContainer = findViewById(R.id.bottom_container);
        tvToComment = findViewById(R.id.tv_to_comment);
        commentContainer = findViewById(R.id.comment_container);
        etContent = findViewById(R.id.et_content);
        tvSend = findViewById(R.id.tv_send);
        // The cast needs the view's context to be an Activity, or inflation throws
        // ClassCastException; this widget then receives keyBoardShow and keyBoardHide.
        new SoftKeyBoardListener((Activity) getContext()).setListener(this);
        ivShare = findViewById(R.id.iv_share);
        iv_comment = findViewById(R.id.iv_comment);
        ivLike = findViewById(R.id.iv_like);
    }

    public void bindData(ArtListBean artListBean) {
        if (artListBean == null) {
            return;
        }
        // Only the first non-null bean binds, so later calls on a reused widget keep the first
        // item and its listeners.
        if (this.artListBean != null) {
            return;
        }
        this.artListBean = artListBean;
        ImageLoaderUtil.getInstance().loadBlurryImage(CommonUtils.getApp(), artListBean.getImg(), coverImageView, 25, 1);
        // Posting defers focus and the keyboard request until after the current click has been
        // handled.
        tvToComment.setOnClickListener(view -> etContent.post(() -> {
            etContent.requestFocus();
            Util.showKeyboard(etContent);
        }));
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
//                发送点击判定
                if (!isClickSend) {
                    isClickSend=true;
                    Util.hideKeyboard(etContent);
                    // Each bubble gets an avatar URL under the server base, an empty second field
                    // and the typed text; empty text is queued too.
                    DanmuBean danmuBean = new DanmuBean(RetrofitUtil.serverUrl() + "img/avatar1.png",
                            "", etContent.getText().toString());
                    datas.add(danmuBean);
                    handler.sendEmptyMessage(0);
                    etContent.setText("");
                }
            }
        });
        updateLike(artListBean);

        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.showShareDialog();
                }
            }
        });
        iv_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowCommentEvent());
            }
        });
        ivLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isLogin()) {
                    getContext().startActivity(new Intent(getContext(), QuickLogonActivity.class));
                    return;
                }
                if (callBack != null) {
                    // The callback gets the new state before the local toggle: zan 0 sends
                    // like(1), then the bean becomes 1 and the red icon shows.
                    callBack.like(artListBean.getZan() ==0 ? 1:0);
                }
                artListBean.setZan(artListBean.getZan()==0? 1:0);
                updateLike(artListBean);
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Any nonzero zan counts as liked and shows the red icon.
     */
    public void updateLike(ArtListBean artListBean) {
        if (artListBean.getZan() == 0) {
            ivLike.setImageResource(R.drawable.icon_shoucang_hei);
        } else {
            ivLike.setImageResource(R.drawable.icon_shoucang_hong);
        }
    }

    @Override
    public void keyBoardShow(int height) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
        // Lifts the bar by keyboard height minus 50dp; a keyboard of 800px at 3x density gives 800
        // minus 150, a 650px bottom margin.
        layoutParams.setMargins(0, 0, 0, height - Util.dp2px(getContext(), 50));
        commentContainer.setVisibility(VISIBLE);
    }

    @Override
    public void keyBoardHide(int height) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
        // Keyboard hidden restores a fixed 30dp bottom margin, whatever the reported height.
        layoutParams.setMargins(0, 0, 0, Util.dp2px(getContext(), 30));
        commentContainer.setVisibility(GONE);

    }

    private void addTextView() {

        // datas.get(curPos) needs a non-empty list, which the handler checks before calling here.
        if (curPos > datas.size()) {
            return;
        } else {
//            添加视图
            MoveWidget moveWidget = new MoveWidget(getContext(), datas.get(curPos));
            moveContainer.addView(moveWidget);
//            高度和边距
            moveWidget.randomVerticalPos(moveContainer.getHeight()-Util.dp2px(getContext(), 20));
            startTranslateAnim(moveWidget);
            //        从数组内剔除
            datas.remove(curPos);
        }
    }


    public void startTranslateAnim(final View view) {
        // Each bubble's crossing takes 7000 to 8999 ms, so bubbles drift at varied speeds.
        int duration = (int) (Math.random() * 2000 + 7000);
        //        屏幕宽度 及适配效果
        DisplayMetrics metrics = Util.getScreenRelatedInformation(getContext());
        // The x offset runs from one screen width to minus one screen width, so the bubble enters
        // past the right edge and leaves past the left.
        final TranslateAnimation anim = new TranslateAnimation(metrics.widthPixels, -metrics.widthPixels, 0, 0);
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                anim.cancel();
                // Removing the finished bubble keeps moveContainer from piling up views that have
                // already crossed.
                moveContainer.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    /**
     * Implemented by the host; like receives the target state, 1 to like and 0 to unlike.
     */
    public interface CallBack {
        void showShareDialog();

        void like(int status);
    }
}
