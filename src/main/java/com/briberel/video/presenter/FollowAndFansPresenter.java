/*
 * Presenter for the follow and fan lists of an IFollowAndFansView. Each method passes the caller's
 * json string unchanged to RetrofitUtil, with a ProgressSubscriber bound to the stored context. On
 * success it logs the decoded text and hands the parsed list to onUserAttentions or onUserFans.
 * The two methods differ only in endpoint and view callback, and both ignore errors.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IFollowAndFansView;
import com.briberel.video.utils.AesSignUtils;

import java.lang.reflect.Type;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Loads the follow list and the fan list. Both responses come back as one string, which is run
 * decrypted by AesSignUtils.des and then parsed as a JSON array of UserInfoBean.
 */
public class FollowAndFansPresenter extends BasePresenter<IFollowAndFansView> {

    private Context mContext;

    public FollowAndFansPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void createModel() {

    }

    //获取关注列表
    public void getUserAttentions(String json) {
        // json is forwarded as it is; no request body is built or encrypted here, so whatever the
        // caller built is exactly what gets sent.
        RetrofitUtil.getInstance().getUserAttentions(json, new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> ret) {
                if (!isViewAttached()) return;
                // The response string is decoded with Cipher.DECRYPT_MODE, and the full decoded
                // text is logged before parsing.
                String s = AesSignUtils.des(ret.data, Cipher.DECRYPT_MODE);
                LogUtils.i("结果：" + s);
                // The anonymous TypeToken subclass keeps the generic List<UserInfoBean> type at
                // runtime, which Gson needs to build UserInfoBean elements rather than generic
                // maps.
                Type type = new TypeToken<List<UserInfoBean>>() {
                }.getType();
                // Gson.fromJson returns null for an empty string, so onUserAttentions can receive
                // null as well as a list.
                List<UserInfoBean> list = new Gson().fromJson(s, type);
                getView().onUserAttentions(list);
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, mContext));
    }

    //获取粉丝列表
    public void getUserFans(String json) {
        RetrofitUtil.getInstance().getUserFans(json, new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> ret) {
                if (!isViewAttached()) return;
                // Same decode, log and parse steps as getUserAttentions; only the endpoint and the
                // view callback differ.
                String s = AesSignUtils.des(ret.data, Cipher.DECRYPT_MODE);
                LogUtils.i("结果：" + s);
                Type type = new TypeToken<List<UserInfoBean>>() {
                }.getType();
                List<UserInfoBean> list = new Gson().fromJson(s, type);
                getView().onUserFans(list);
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, mContext));
    }

}
