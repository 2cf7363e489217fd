/*
 * Shows either the users this account follows or its fans, chosen by the type extra that toPage
 * sets: 0 means follows, and any other value means fans. initData builds a JSON object with two
 * flags set to 1 and the current time, passes its text through AesSignUtils.des in encrypt mode
 * and hands the result to the matching presenter request. Both answers refill the same list shown
 * by one adapter.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.log.LogUtils;
import com.briberel.video.R;
import com.briberel.video.adapter.FollowAndFansAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.presenter.FollowAndFansPresenter;
import com.briberel.video.ui.iview.IFollowAndFansView;
import com.briberel.video.utils.AesSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class FollowAndFansActivity extends BaseActivity<FollowAndFansPresenter> implements IFollowAndFansView {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The adapter holds this list, so both callbacks clear and refill it in place.
     */
    private List<UserInfoBean> mData = new ArrayList<>();
    private FollowAndFansAdapter adapter;
    private int type;

    @Override
    protected int layoutId() {
        return R.layout.activity_follow_and_fans;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The last argument is true only for the follows list.
        adapter = new FollowAndFansAdapter(getContext(), mData, type == 0);
        recyclerview.setAdapter(adapter);
        // Stays an empty string if building the JSON throws, and is sent like that.
        String signData = "";
        JSONObject signObj = new JSONObject();
        try {
            signObj.put("reqEncrypt", 1);
            signObj.put("resEncrypt", 1);
            // Milliseconds since the epoch, taken once per screen start.
            signObj.put("timestamp", System.currentTimeMillis());
            String s = signObj.toString();
            // Logs the text as it is before encryption.
            LogUtils.i("加密之前数据：" + s);
            signData = AesSignUtils.des(s, Cipher.ENCRYPT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type == 0) {
            toolbar_title.setText("关注");
            presenter.getUserAttentions(signData);
        } else {
            toolbar_title.setText("粉丝");
            presenter.getUserFans(signData);
        }
    }

    @Override
    protected FollowAndFansPresenter createPresenter() {
        return new FollowAndFansPresenter(getContext());
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onUserFans(List<UserInfoBean> userInfoBeanList) {
        // A null answer is treated like an empty one and empties the list.
        mData.clear();
        if (userInfoBeanList != null) {
            mData.addAll(userInfoBeanList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * type 0 opens the follows list, and any other value opens the fans list.
     */
    public static void toPage(Context context, int type) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onUserAttentions(List<UserInfoBean> userInfoBeanList) {
        // Same refill as onUserFans; which one runs depends on the request made in initData.
        mData.clear();
        if (userInfoBeanList != null) {
            mData.addAll(userInfoBeanList);
        }
        adapter.notifyDataSetChanged();
    }
}
