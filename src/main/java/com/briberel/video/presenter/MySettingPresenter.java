/*
 * Sends a logs-off request and tells IMySettingView when it succeeds. The request body is an
 * encrypted JSON payload holding reqEncrypt 1, resEncrypt 1 and the current time in milliseconds.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.iview.IMySettingView;
import com.briberel.video.utils.AesSignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class MySettingPresenter extends BasePresenter<IMySettingView> {
    private Context context;
    public MySettingPresenter(Context context) {
        this.context = context;
    }

    public void logsOff() {
        // Stays at its initial value if building the JSON throws, and the request below is sent
        // either way.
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
        // The ProgressSubscriber is given the stored context.
        RetrofitUtil.getInstance().logsOff(json, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> result) {
                // Any onNext counts as success; result.isSuccess is not read, and errors make no
                // view call.
                if (isViewAttached()) {
                    getView().logsOffSuccess();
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
