/*
 * Sends two encrypted requests for publishing a video and passes their decrypted replies to an
 * attached IReleaseVideoView. sts asks for temporary access keys and hands the four credential
 * fields, plus the caller's isUpVideo flag, to onStsData. addArt registers a work by image, url,
 * name, summary and type for the logged-in account and reports onSuccess. Both methods put a
 * millisecond timestamp in a JSON body, encrypt it, and send it through RetrofitUtil with a
 * ProgressSubscriber tied to the stored context; replies that arrive after the view has detached
 * are dropped.
 */
package com.briberel.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.AccountManager;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IReleaseVideoView;
import com.briberel.video.utils.AesSignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

/**
 * Presenter for releasing a video. It fetches upload credentials and registers an uploaded work.
 * Each request body is JSON encrypted by AesSignUtils.des, and each reply is decrypted by it.
 */
public class ReleaseVideoPresenter extends BasePresenter<IReleaseVideoView> {
    /**
     * Used both to build each ProgressSubscriber and to show the failure toast in addArt.
     */
    private Context context;

    public ReleaseVideoPresenter(Context context) {
        this.context = context;
    }


    @Override
    public void createModel() {

    }

    /**
     * isUpVideo is never sent to the server; it only travels through to onStsData, so the view can
     * tell which upload the returned credentials belong to.
     */
    public void sts(boolean isUpVideo) {
        JSONObject json = new JSONObject();
        try {
            // Both flags are set to 1 on every request this class builds, and every reply here is
            // decrypted.
            json.put("reqEncrypt", 1);
            json.put("resEncrypt", 1);
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        LogUtils.i("加密之前数据：" + data);
        String desData = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
        LogUtils.i("加密串：" + desData);

        RetrofitUtil.getInstance().sts(desData, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> resultBean) {
                if (!isViewAttached()) {
                    return;
                }
                // The decrypted result holds STS credentials, so it is not logged
                String desData = AesSignUtils.des(resultBean.data, Cipher.DECRYPT_MODE);
                // An empty decryption result ends the callback quietly, without telling the view
                // anything.
                if (TextUtils.isEmpty(desData)) {
                    return;
                }
                // getString throws when a key is absent, so if any one of the four fields is
                // missing the view receives none of them.
                try {
                    JSONObject jsonObject = new JSONObject(desData);
                    String accessKeyId = jsonObject.getString("accessKeyId");
                    String accessKeySecret = jsonObject.getString("accessKeySecret");
                    String expiration = jsonObject.getString("expiration");
                    String securityToken = jsonObject.getString("securityToken");
                    getView().onStsData(accessKeyId,accessKeySecret,expiration,securityToken,isUpVideo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        }, context));
    }


    /**
     * authorId is read from the current login, so this expects AccountManager to hold a logged-in
     * user; a null String argument makes JSONObject.put drop that key instead of sending it.
     */
    public void addArt(String img, String url,String name, String simpleInfo, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("authorId", AccountManager.getLoginBean().getId());
            json.put("img", img);
            json.put("name", name);
            json.put("simpleInfo", simpleInfo);
            json.put("type", type);
            json.put("url", url);
            json.put("reqEncrypt", 1);
            json.put("resEncrypt", 1);
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        LogUtils.i("加密之前数据：" + data);
        String desData = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
        LogUtils.i("加密串：" + desData);

        RetrofitUtil.getInstance().addArt(desData, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> resultBean) {
                if (!isViewAttached()) {
                    return;
                }
                String desData = AesSignUtils.des(resultBean.data, Cipher.DECRYPT_MODE);
                LogUtils.i("结果：" + desData);
                if (TextUtils.isEmpty(desData)) {
                    return;
                }
                // Only the exact decrypted text true counts as success; anything else, for example
                // false, shows the plain message field of the reply rather than the decrypted
                // body.
                if ("true".equals(desData)){
                    getView().onSuccess();
                }else {
                    ToastUtil.showToastShort(context,resultBean.message);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        }, context));
    }
}
