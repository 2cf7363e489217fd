/*
 * Fetches the user's works list and hands it to IMyWorksView. myArtList builds an encrypted
 * payload with reqEncrypt 1, resEncrypt 1 and the current time in milliseconds, sends it through
 * RetrofitUtil with a CallBackSubscriber, then decrypts the returned data and parses it as a list
 * of ArtListBean for onList.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.CallBackSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IMyWorksView;
import com.briberel.video.utils.AesSignUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class MyWorksPresenter extends BasePresenter<IMyWorksView> {

    private Context mContext;

    public MyWorksPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void myArtList() {
        // Stays at its initial value if building the JSON throws, and the request is still sent.
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reqEncrypt", 1);
            jsonObject.put("resEncrypt", 1);
            jsonObject.put("timestamp", System.currentTimeMillis());
            String str = jsonObject.toString();
            LogUtils.i("加密之前数据：" + str);
            json = AesSignUtils.des(str, Cipher.ENCRYPT_MODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // CallBackSubscriber takes no context, unlike the ProgressSubscriber used by the other
        // presenters here.
        RetrofitUtil.getInstance().myArtList(json, new CallBackSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                if (!isViewAttached()) {
                    return;
                }
                // Any onNext is decrypted and parsed; result.isSuccess is not read.
                String res = AesSignUtils.des(result.data, Cipher.DECRYPT_MODE);
                LogUtils.i("myArtList:" + res);
                // The anonymous TypeToken subclass keeps the generic List<ArtListBean> type at
                // runtime, which Gson needs to build ArtListBean elements instead of plain maps.
                Type listType = new TypeToken<List<ArtListBean>>() {
                }.getType();
                List<ArtListBean> artListBeans = new Gson().fromJson(res, listType);
                getView().onList(artListBeans);
            }


            // Errors make no view call.
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }
    @Override
    public void createModel() {
    }
}
