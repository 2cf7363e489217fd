/*
 * Presenter for another user's home page, fetching that user's works list and profile. Both
 * methods build the same JSON request: otherUserId, reqEncrypt and resEncrypt both set to 1, and a
 * timestamp in milliseconds. The request text is encrypted with AesSignUtils.des in encrypt mode
 * and sent as sign through RetrofitUtil, with a ProgressSubscriber bound to the stored context.
 * The response string is decrypted the same way and parsed with Gson, into a List<ArtListBean> for
 * onList or into a UserInfoBean for onUserInfo.
 */
package com.briberel.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IHomePageView;
import com.briberel.video.utils.AesSignUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class HomePagePresenter extends BasePresenter<IHomePageView> {

    private Context context;

    public HomePagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void createModel() {

    }

    //获取用户作品
    public void userArtList(String otherUserId) {
        JSONObject jsonObject = new JSONObject();
        // Declared outside the try so the request below can use it; it keeps this initial value if
        // a put throws JSONException.
        String sign = "";
        try {
            jsonObject.put("otherUserId", otherUserId);
            jsonObject.put("reqEncrypt", 1);
            jsonObject.put("resEncrypt", 1);
            // The timestamp is read when the request is built, so each call encrypts a different
            // plaintext.
            jsonObject.put("timestamp",System.currentTimeMillis());
            String data = jsonObject.toString();
            // The plaintext is logged before it is encrypted.
            LogUtils.i("加密之前数据：" + data);
            sign = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().userArtList(sign, new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> ret) {
                // The response string is decrypted and parsed as a List<ArtListBean>.
                String s = AesSignUtils.des(ret.data, Cipher.DECRYPT_MODE);
                LogUtils.i("userArtList:" + s);
                // The anonymous TypeToken subclass carries the List<ArtListBean> type, so Gson
                // builds typed elements.
                Type type = new TypeToken<List<ArtListBean>>() {
                }.getType();
                List<ArtListBean> list = new Gson().fromJson(s, type);
                getView().onList(list);
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, context));

    }

    //获取用户信息
    public void otherUserInfo(String otherUserId) {
        JSONObject jsonObject = new JSONObject();
        String sign = "";
        try {
            jsonObject.put("otherUserId", otherUserId);
            jsonObject.put("reqEncrypt", 1);
            jsonObject.put("resEncrypt", 1);
            jsonObject.put("timestamp",System.currentTimeMillis());
            String data = jsonObject.toString();
            LogUtils.i("加密之前数据：" + data);
            sign = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().otherUserInfo(sign, new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> ret) {
                // Decrypted and logged the same way as in userArtList, but here the result is
                // checked before parsing.
                String s = AesSignUtils.des(ret.data, Cipher.DECRYPT_MODE);
                LogUtils.i("otherUserInfo:" + s);
                // TextUtils.isEmpty is true for both null and an empty string, and in either case
                // onUserInfo is not called.
                if(TextUtils.isEmpty(s)) return ;
                // Parsed as a single JSON object rather than a list.
                UserInfoBean userInfoBean = new Gson().fromJson(s, UserInfoBean.class);
                getView().onUserInfo(userInfoBean);
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, context));

    }

}
