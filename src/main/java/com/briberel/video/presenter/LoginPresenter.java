/*
 * Runs the two third-party logins, loginByMiaoYan and loginByWechat, and the user-info request
 * that completes either of them. Each login sends the caller's json through RetrofitUtil with a
 * ProgressSubscriber, decrypts a successful result with AesSignUtils.des, reads a token from it
 * and stores it in AccountManager. With a non-empty token it builds a new encrypted payload and
 * calls getUserInfo, which decrypts the profile, stores it as the login bean and only then calls
 * onLoginSuccess on ILoginView. A failed login result shows its message as a short toast, and a
 * failed getUserInfo result makes no view call.
 */
package com.briberel.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.google.gson.Gson;
import com.briberel.video.AccountManager;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.ILoginView;
import com.briberel.video.utils.AesSignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class LoginPresenter extends BasePresenter<ILoginView> {
    private Context context;

    public LoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * The view learns of success only through getUserInfo, which this method chains into once a
     * token is stored.
     */
    public void loginByMiaoYan(String json) {
        RetrofitUtil.getInstance().loginByMiaoYan(json, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result.isSuccess()) {
                    // result.data is decrypted before use; an empty decryption result ends the
                    // flow with no view callback.
                    String res = AesSignUtils.des(result.data, Cipher.DECRYPT_MODE);
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(res);
                        // getString throws JSONException when the token key is absent; that is
                        // caught at the outer catch and ends the flow quietly.
                        String token = object.getString("token");
                        AccountManager.setToken(token);
                        if (TextUtils.isEmpty(token)) {
                          return;
                        }
                        // The follow-up payload holds reqEncrypt 1, resEncrypt 1 and the current
                        // time in milliseconds, e.g.
                        // {"reqEncrypt":1,"resEncrypt":1,"timestamp":...}, and is encrypted before
                        // it is sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("reqEncrypt", 1);
                            jsonObject.put("resEncrypt", 1);
                            jsonObject.put("timestamp", System.currentTimeMillis());
                            String str = jsonObject.toString();
                            LogUtils.i("加密之前数据：" + str);
                            String json= AesSignUtils.des(str, Cipher.ENCRYPT_MODE);
                            getUserInfo(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed login result is the only case here that gives the user feedback.
                    ToastUtil.showToastShort(context, result.message);
                }
            }

            // Network and subscriber errors make no view call.
            @Override
            public void onError(int code, String msg) {
            }
        }, context));
    }

    /**
     * Shared step for both logins; json is the encrypted payload built in their success paths.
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
                    LogUtils.i("结果：" + res);
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    // Gson maps the decrypted text straight into UserInfoBean; a
                    // JsonSyntaxException from bad text is not caught in this listener.
                    UserInfoBean userInfoBean = new Gson().fromJson(res, UserInfoBean.class);
                    AccountManager.setLoginBean(userInfoBean);
                    // Called only after the bean is stored, so the view can read it from
                    // AccountManager when handling success.
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, context));
    }

    /**
     * Same sequence as loginByMiaoYan, including the toast on a failed result, but against the
     * WeChat login endpoint.
     */
    public void loginByWechat(String json) {
        RetrofitUtil.getInstance().loginByWechat(json, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result.isSuccess()) {
                    String res = AesSignUtils.des(result.data, Cipher.DECRYPT_MODE);
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(res);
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
                            String json= AesSignUtils.des(str, Cipher.ENCRYPT_MODE);
                            getUserInfo(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToastShort(context, result.message);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, context));
    }

    @Override
    public void createModel() {
    }
}
