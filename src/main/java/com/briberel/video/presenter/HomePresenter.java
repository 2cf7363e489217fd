/*
 * Presenter for the home feed. getArtList builds a JSON request with artId, type 0, both
 * encryption flags set to 1 and a timestamp, then encrypts its text with AesSignUtils.des. The
 * call is registered through the inherited addSubscription, and the decrypted response is parsed
 * into a List<ArtListBean> for onList. beginVideo sends the caller's json unchanged and ignores
 * both the result and any error.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.CallBackSubscriber;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IHomeView;
import com.briberel.video.utils.AesSignUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class HomePresenter extends BasePresenter<IHomeView> {

    private Context context;

    public HomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void createModel() {

    }

    //获取ArtList列表
    public void getArtList(String artId) {
        JSONObject jsonObject = new JSONObject();
        // Only the puts are inside the try. If one throws, the stack trace is printed and the keys
        // already added are still encrypted and sent.
        try {
            jsonObject.put("artId",artId);
            jsonObject.put("type",0);
            jsonObject.put("reqEncrypt",1);
            jsonObject.put("resEncrypt",1);
            jsonObject.put("timestamp",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        // Both the plaintext and the encrypted string are logged.
        LogUtils.i("加密之前数据："+data );
        String sign = AesSignUtils.des(data,Cipher.ENCRYPT_MODE);
        LogUtils.i("加密串：" +sign);
        // The value returned by getArtList is passed to the inherited addSubscription, which no
        // other request in this file does.
        addSubscription(RetrofitUtil.getInstance().getArtList(sign,new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> ret) {
                if (!isViewAttached()) return;
                String s = AesSignUtils.des(ret.data, Cipher.DECRYPT_MODE);
                LogUtils.i("getArtList="+s);
                // The anonymous TypeToken subclass keeps the List<ArtListBean> type for Gson.
                Type type = new TypeToken<List<ArtListBean>>() {
                }.getType();
                List<ArtListBean> list = new Gson().fromJson(s, type);
              // onList runs before onComplete, so the view already has the new list when its
              // loading state ends.
              getView().onList(list);
                getView().onComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // On error only onComplete is called, so the loading state ends with the list
                // unchanged and no message shown.
                if(isViewAttached()){
                    getView().onComplete();
                }
            }
        }, context)));

    }

    //开启播放视频计数
    public void beginVideo(String json) {
        // The json string is forwarded unchanged, and the empty callbacks mean the result has no
        // effect on the view.
        RetrofitUtil.getInstance().beginVideo(json, new CallBackSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> ret) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

}
