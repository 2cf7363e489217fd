/*
 * Renders a follow button whose look depends on the relationship between the viewer and a given
 * user. setUser maps the user's relationship code to one of the widget's state constants and calls
 * update, which posts a Runnable to the activity's UI thread that shows or hides the spinner,
 * label and background for that state. Clicks go to FollowListener, which reads the same
 * relationshipId and moves the widget into the loading state. The child views are looked up in
 * onFinishInflate, which must run before setUser or any click.
 */
package com.briberel.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.UserBean;

public class FriendshipWidget extends RelativeLayout {

    private BaseActivity activityContext;
    private ProgressBar loadingBar;
    private View followLayout;
    private TextView followText;
    /**
     * Current state constant, read by update's Runnable and by the click listener; setUser and the
     * follow actions write it.
     */
    private int relationshipId;
    private UserBean user;

    /**
     * Widget state codes, which differ from the server codes in user.relationship: for example
     * relationship 1 becomes FRIENDSHIP_FOLLOWED (2) and relationship 2 becomes
     * FRIENDSHIP_SINGLE_FAN (5).
     */
    public static final int FRIENDSHIP_LOADING = 0;
    public static final int FRIENDSHIP_UNFOLLOW = 1;
    public static final int FRIENDSHIP_FOLLOWED = 2;
    public static final int FRIENDSHIP_TOGETHER = 3;
    public static final int FRIENDSHIP_MYSELF = 4;
    public static final int FRIENDSHIP_UNLOGIN = -1;
    public static final int FRIENDSHIP_SINGLE_FAN = 5;
    private int ss;

    public FriendshipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these three ids; if follow is missing, findViewById
        // returns null and setting its click listener throws.
        this.loadingBar = findViewById(R.id.friendship_loading);
        this.followLayout = findViewById(R.id.follow);
        this.followText = findViewById(R.id.follow_text_content);
        this.followLayout.setOnClickListener(new FollowListener());
    }

    /**
     * Any code other than 0, 1, 2, 3 or -1 counts as the user themself and hides the button. user
     * must not be null.
     */
    public void setUser(BaseActivity activityContext, UserBean user) {
        this.activityContext = activityContext;
        this.user = user;
        // For example, relationship 3 takes the fourth branch and sets FRIENDSHIP_TOGETHER, so
        // update then shows the 互相关注 label on the grey background.
        if (user.relationship == 0) {//未关注
            relationshipId = FRIENDSHIP_UNFOLLOW;
        } else if (user.relationship == 2) {//对方是我的单向粉丝
            relationshipId = FRIENDSHIP_SINGLE_FAN;
        } else if (user.relationship == 1) {//已关注
            relationshipId = FRIENDSHIP_FOLLOWED;
        } else if (user.relationship == 3) {//互相关注
            relationshipId = FRIENDSHIP_TOGETHER;
        } else if (user.relationship == -1) {//未登录
            relationshipId = FRIENDSHIP_UNLOGIN;
        } else {
            relationshipId = FRIENDSHIP_MYSELF;
        }
        update();
    }

    private void update() {
        // Posting through runOnUiThread lets update be called from any thread; exceptions while
        // posting, such as a null activityContext before setUser, are swallowed and the view stays
        // as it was.
        try {
            //此处可能抛出异常
            activityContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Loading keeps the button visible but swaps its label for the spinner;
                    // INVISIBLE keeps the label's layout space so the button does not resize.
                    if (relationshipId == FRIENDSHIP_LOADING) {
                        loadingBar.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.INVISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                    } else if (relationshipId == FRIENDSHIP_UNFOLLOW || relationshipId == FRIENDSHIP_UNLOGIN) {
                        loadingBar.setVisibility(View.INVISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        followText.setText("关注");
                        followText.setTextColor(getResources().getColor(R.color.main_color));
                        followLayout.setBackgroundResource(R.drawable.shape_151515_white);
                        followLayout.setVisibility(View.VISIBLE);
                    } else if (relationshipId == FRIENDSHIP_SINGLE_FAN) {
                        loadingBar.setVisibility(View.INVISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        followText.setText("回粉");
                        followText.setTextColor(getResources().getColor(R.color.main_color));
                        followLayout.setBackgroundResource(R.drawable.shape_151515_white);
                        followLayout.setVisibility(View.VISIBLE);
                    } else if (relationshipId == FRIENDSHIP_FOLLOWED) {
                        loadingBar.setVisibility(View.INVISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        followText.setText("已关注");
                        followText.setTextColor(getResources().getColor(R.color.maincolor_1));
                        followLayout.setBackgroundResource(R.drawable.shape_151515_999);
                        followLayout.setVisibility(View.VISIBLE);
                    } else if (relationshipId == FRIENDSHIP_TOGETHER) {
                        loadingBar.setVisibility(View.INVISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        followText.setText("互相关注");
                        followText.setTextColor(getResources().getColor(R.color.maincolor_1));
                        followLayout.setBackgroundResource(R.drawable.shape_151515_999);
                        followLayout.setVisibility(View.VISIBLE);
                    } else if (relationshipId == FRIENDSHIP_MYSELF) {
                        // INVISIBLE rather than GONE keeps the widget's space in the parent
                        // layout.
                        loadingBar.setVisibility(View.INVISIBLE);
                        followLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception exception) {
        }
    }

    private void toUnFollow(int friendshipId) {
        // The spinner stays until relationshipId is changed again and update is called.
        relationshipId = FRIENDSHIP_LOADING;
        update();
    }

    private void toFollow() {
        relationshipId = FRIENDSHIP_LOADING;
        update();
    }

    private class FollowListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Followed and mutual states lead to unfollow; every other state, including loading
            // and single fan, leads to follow.
            if (FRIENDSHIP_FOLLOWED == relationshipId) {
                toUnFollow(FRIENDSHIP_FOLLOWED);
            } else if (FRIENDSHIP_TOGETHER == relationshipId) {
                toUnFollow(FRIENDSHIP_TOGETHER);
            } else if (FRIENDSHIP_UNLOGIN == relationshipId) {
                relationshipId = FRIENDSHIP_LOADING;
                update();
                toFollow();
            } else {
                toFollow();
            }
        }
    }

    public interface OnFollowListener {
        void onSuccess(UserBean userinfo, Boolean isFollow);

        void onFailed(UserBean userinfo, Boolean isFollow);
    }

    /**
     * Listener slot set through setOnFollowLister; it stays null until set.
     */
    private OnFollowListener onFollowListener;

    public void setOnFollowLister(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    public void setSS(int ss) {
        this.ss = ss;
    }
}
