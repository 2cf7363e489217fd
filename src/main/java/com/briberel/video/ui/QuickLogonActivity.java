/*
 * Shows the quick-login screen. It offers a WeChat login, a button that opens
 * MobileNumberLoginActivity, and a terms text whose two 《-marked spans open bundled HTML pages in
 * WebActivity. WeChat login runs in two steps. First, wechatlogin sends an authorization request
 * through the WeChat SDK. Later, a broadcast receiver registered in initData reads the returned
 * code from shared preferences, wraps it in JSON, encrypts it with AesSignUtils and hands it to
 * LoginPresenter.loginByWechat. The screen closes when the presenter calls onLoginSuccess, or in
 * onResume once AccountManager reports a login.
 */
package com.briberel.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.SharedPreferencesUtils;
import com.mob.MobSDK;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.presenter.LoginPresenter;
import com.briberel.video.ui.iview.ILoginView;
import com.briberel.video.utils.AesSignUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class QuickLogonActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    @BindView(R.id.xieyi)
    TextView xieyi;
    private IWXAPI mWeixinAPI;
    private boolean isVerifySupport = false;
    private long starttime;
    private int defaultUi = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String xieyiStr = getResources().getString(R.string.login_xieyi);
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(xieyiStr);
        // Both clickable spans are placed by searching for 《 in the loaded string, so they follow
        // the text rather than fixed offsets.
        int firstIndex = xieyiStr.indexOf("《");
        // The first span covers six characters starting at the first 《 and opens yonghuxieyi.htm.
        // updateDrawState gives it the color_e93325 color and removes the underline.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(getContext(),"file:////android_asset/yonghuxieyi.htm","用户协议");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(QuickLogonActivity.this.getResources().getColor(R.color.color_e93325));
                ds.setUnderlineText(false);
            }
        },firstIndex,firstIndex+6,0);
        // lastIndexOf finds the final 《, and the second span covers eight characters from there
        // and opens yinsixieyi.htm.
        int lastIndex = xieyiStr.lastIndexOf("《");
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(getContext(),"file:////android_asset/yinsixieyi.htm","隐私政策协议");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(QuickLogonActivity.this.getResources().getColor(R.color.color_e93325));
                ds.setUnderlineText(false);
            }
        },lastIndex,lastIndex+8,0);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the spans would be
        // drawn in color but would not respond.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(spanStr, TextView.BufferType.SPANNABLE);
        // Reports a granted policy result to MobSDK each time this screen is set up.
        MobSDK.submitPolicyGrantResult(true, null);

        addCustomView();
        customizeUi();

        // The code is read from shared preferences under "wechat_code", not from the intent, so it
        // must be stored there before this broadcast arrives.
        wxCallBack = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = (String) SharedPreferencesUtils.getInstance().getObject("wechat_code");
                LogUtils.i("wechat_code received");
                // When the activity is already closing, no login call is made and the stored code
                // is left in place.
                if (!isFinishing()) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", code);
                        json.put("reqEncrypt", 1);
                        json.put("resEncrypt", 1);
                        json.put("timestamp", System.currentTimeMillis());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String data = json.toString();
                    // The whole JSON string, including code and timestamp, is encrypted in
                    // ENCRYPT_MODE, and that ciphertext is what the presenter receives.
                    data = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
                    LogUtils.i("加密串：" + data);
                    //第三方登录.
                    presenter.loginByWechat(data);
                    // Removing the code after the call keeps a later broadcast from sending the
                    // same code again.
                    SharedPreferencesUtils.getInstance().removeObject("wechat_code");
                }
            }
        };
        // Listens for the "wechat_code" action; the registration lasts until onDestroy unregisters
        // it.
        IntentFilter filter = new IntentFilter("wechat_code");
        registerReceiver(wxCallBack, filter);
    }

    private void customizeUi() {

    }

    /**
     * Stays null until initData assigns and registers it, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver wxCallBack;

    private void addCustomView() {
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(getContext());
    }


    @OnClick({R.id.weixin, R.id.phoneLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phoneLogin:
                startActivity(new Intent(getContext(), MobileNumberLoginActivity.class));
                break;
            case R.id.weixin:
                wechatlogin();
                break;
        }
    }

    /**
     * Creates the API object on the first tap and reuses it afterwards. If the WeChat app is
     * missing, a toast is shown and nothing is sent. Otherwise the app id is registered and an
     * auth request with scope snsapi_userinfo and a fixed state is sent. The result does not
     * return here; it arrives through the "wechat_code" broadcast.
     */
    public void wechatlogin() {
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        if (!mWeixinAPI.isWXAppInstalled()) {
            ToastUtil.showToastShort(getContext(), "请先安装微信软件~");
            return;
        }
        //registerApp,将该app注册到微信中
        mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mvideo_app";
        mWeixinAPI.sendReq(req);
    }

    /**
     * Runs on every return to the screen, so a login finished elsewhere, for example in
     * MobileNumberLoginActivity, also closes this screen. Portrait orientation is requested on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 判断当前是否登录
        if (AccountManager.isLogin()) {
            finish();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no broadcast reaches the
        // activity after teardown.
        if (wxCallBack != null) {
            unregisterReceiver(wxCallBack);
        }
        super.onDestroy();
    }
}
