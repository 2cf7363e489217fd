/*
 * Logs a user in by SMS and then fetches the profile to finish the login. loginBySms sends the
 * caller's json through RetrofitUtil with a ProgressSubscriber, decrypts a successful result with
 * AesSignUtils.des, reads the token and stores it in AccountManager. A non-empty token leads to a
 * new encrypted payload and a call to getUserInfo, which decrypts and parses the profile, stores
 * it as the login bean and then calls onLoginSuccess on IMobileNumberLoginView. A failed result,
 * an empty decryption or a missing token ends the flow with no view call.
 */
package com.briberel.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.google.gson.Gson;
import com.briberel.video.AccountManager;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IMobileNumberLoginView;
import com.briberel.video.utils.AesSignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class MobileNumberLoginPresenter extends BasePresenter<IMobileNumberLoginView> {

    private Context mContext;

    public MobileNumberLoginPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Unlike the third-party logins, a failed result here shows no toast; the view hears only of
     * success.
     */
    public void loginBySms(String json) {
        RetrofitUtil.getInstance().loginBySms(json, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                if (!isViewAttached()) {
                    return;
                }
                // Results whose isSuccess is false fall through with nothing done.
                if (result.isSuccess()) {
                    String res = AesSignUtils.des(result.data, Cipher.DECRYPT_MODE);
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(res);
                        // getString throws JSONException when token is absent; the outer catch
                        // prints it and stops the flow.
                        String token = object.getString("token");
                        AccountManager.setToken(token);
                        if (TextUtils.isEmpty(token)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("reqEncrypt", 1);
                            jsonObject.put("resEncrypt", 1);
                            jsonObject.put("timestamp", System.currentTimeMillis());
                            String str = jsonObject.toString();
                            LogUtils.i("加密之前数据：" + str);
                            // The follow-up payload is built fresh with its own timestamp and
                            // encrypted.
                            String json= AesSignUtils.des(str, Cipher.ENCRYPT_MODE);
                            getUserInfo(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors make no view call.
            @Override
            public void onError(int code, String msg) {
            }
        }, mContext));
    }

    /**
     * Called from loginBySms with the encrypted follow-up payload; also public for direct use.
     */
    public void getUserInfo(String json) {
        RetrofitUtil.getInstance().getUserInfo(json, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result.isSuccess()) {
                    String res = AesSignUtils.des(result.data, Cipher.DECRYPT_MODE);
                    LogUtils.i("结果："+res);
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    // Gson maps the decrypted text into UserInfoBean; a JsonSyntaxException here
                    // is not caught by this listener.
                    UserInfoBean userInfoBean = new Gson().fromJson(res, UserInfoBean.class);
                    AccountManager.setLoginBean(userInfoBean);
                    // Called only after the bean is stored in AccountManager.
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, mContext));
    }

    @Override
    public void createModel() {
    }
}
