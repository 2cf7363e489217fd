/*
 * Sends encrypted requests for a list of works and for follow changes, and reports the results to
 * ICaricatureVideoListView. Each method builds a JSON object from its arguments, sets reqEncrypt
 * and resEncrypt to 1, adds a millisecond timestamp, encrypts the string form with AesSignUtils
 * and passes the ciphertext to RetrofitUtil. List replies come back encrypted in result.data and
 * are decrypted and parsed with Gson before they reach the view.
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
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.ICaricatureVideoListView;
import com.briberel.video.utils.AesSignUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class CaricatureVideoListPresenter extends BasePresenter<ICaricatureVideoListView> {

    private Context mContext;

    public CaricatureVideoListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void createModel() {
    }

    /**
     * 获取作品列表，请求与响应均加密
     */
    public void getArtList(String artId, int type) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("artId", artId);
            jsonObject.put("type", type);
            jsonObject.put("reqEncrypt", 1);
            jsonObject.put("resEncrypt", 1);
            // The timestamp is System.currentTimeMillis() at build time, so two calls produce
            // different plaintexts even with the same arguments.
            jsonObject.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // If a put fails, the exception is only printed, and whatever was already put is still
            // encrypted and sent.
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        LogUtils.i("加密之前数据：" + jsonString);
        String s = AesSignUtils.des(jsonString, Cipher.ENCRYPT_MODE);
        LogUtils.i("加密串：" + s);

        // This subscription is handed to addSubscription from BasePresenter, unlike the one in
        // attention.
        addSubscription(RetrofitUtil.getInstance().getArtList(s, new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                if (!isViewAttached()) return;
                // Only a successful reply carries a list; a failure shows its message and keeps
                // the list as it is.
                if (result.isSuccess()) {
                    // result.data is decrypted before parsing.
                    String decData = AesSignUtils.des(result.data, Cipher.DECRYPT_MODE);
                    // The anonymous TypeToken subclass keeps the generic type List<ArtListBean>,
                    // which Gson needs to build ArtListBean elements instead of generic maps.
                    Type listType = new TypeToken<List<ArtListBean>>() {
                    }.getType();
                    List<ArtListBean> artListBean = new Gson().fromJson(decData, listType);
                    getView().onList(artListBean);
                } else {
                    getView().showToastMsg(result.message);
                }
                // onComplete runs after both outcomes, so the view is told the request finished
                // whether or not a list arrived.
                getView().onComplete();
            }

            @Override
            public void onError(int code, String msg) {
                if (!isViewAttached()) return;
                // Errors only call onComplete; no message is shown.
                getView().onComplete();
            }
        }, mContext)));
    }


    /**
     * 关注与取消
     *
     * @param status 关注状态
     * @param toUserId 对方Id
     */
    public void attention(int status, String toUserId, int position) {
        JSONObject jsonObject = new JSONObject();
        String jsonString = "";
        try {
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("status", status);
            jsonObject.put("reqEncrypt", 1);
            jsonObject.put("resEncrypt", 1);
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonString = jsonObject.toString();
            LogUtils.i("加密之前数据：" + jsonString);
            // Unlike in getArtList, encryption sits inside the try block, so a JSONException skips
            // it as well.
            jsonString = AesSignUtils.des(jsonString, Cipher.ENCRYPT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().attention(jsonString, new ProgressSubscriber<ResultBean<String>>(
                new SubscriberOnNextListener<ResultBean<String>>() {
                    @Override
                    public void onNext(ResultBean<String> bean) {
                        if (!isViewAttached()) return;
                        if (bean.isSuccess()) {
                            // position and status are passed back so the view knows which item and
                            // which new state the reply belongs to; a failed reply or an error
                            // makes no call on the view.
                            getView().onAttentionSuccess(position, status);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, mContext));
    }

}
