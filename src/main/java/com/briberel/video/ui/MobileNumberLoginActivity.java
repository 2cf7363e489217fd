/*
 * Runs the phone-number SMS login screen. Tapping get-code stores the typed number and asks SMSSDK
 * to send a code. SMSSDK reports back through eventHandler: a completed send starts a countdown on
 * the get-code view, and a failure is read from the error message and shown as a toast. Tapping
 * login puts the typed code and the stored number into JSON, passes it through AesSignUtils.des
 * and hands the result to presenter.loginBySms. The handler is registered in initData and
 * unregistered in onDestroy, which also cancels the countdown.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.presenter.MobileNumberLoginPresenter;
import com.briberel.video.ui.iview.IMobileNumberLoginView;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.utils.Constants;
import com.briberel.video.utils.CountDownTimerUtils;
import com.briberel.video.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

/**
 * Overrides the layoutId, initData and createPresenter hooks of BaseActivity, whose presenter
 * field is used below, and implements IMobileNumberLoginView for the login-success callback.
 */
public class MobileNumberLoginActivity extends BaseActivity<MobileNumberLoginPresenter> implements IMobileNumberLoginView {

    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    //记录当前手机号
    private String phoneNumber;
    /**
     * Holds the trimmed text of etCode, captured on each login tap. phoneNumber above is set only
     * when get-code is tapped with a non-empty number, so login submits that stored number rather
     * than whatever etPhone holds now.
     */
    String code;
    //计时器utils
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected int layoutId() {
        return R.layout.activity_mobile_number_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String xieyiString = getResources().getString(R.string.login_xieyi);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(xieyiString);
        // Both links are found by the position of "《": the first span covers 6 characters from its
        // first occurrence, and the second covers 8 characters from its last occurrence.
        int start = xieyiString.indexOf("《");
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens a page bundled in the app assets, with the second argument as the page
                // title.
                WebActivity.open(getContext(), "file:////android_asset/yonghuxieyi.htm", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_e93325));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, start, start + 6, 0);

        int end = xieyiString.lastIndexOf("《");
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(getContext(), "file:////android_asset/yinsixieyi.htm", "隐私政策协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_e93325));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, end, end + 8, 0);
        // Taps on ClickableSpan ranges are only delivered when the TextView has
        // LinkMovementMethod. Without it the links are drawn but do nothing.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(style, TextView.BufferType.SPANNABLE);
        // All three callbacks have empty bodies, so typing in the code field triggers nothing.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // eventHandler is set when it is declared, before initData runs, so it is non-null here.
        // onDestroy removes it again.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected MobileNumberLoginPresenter createPresenter() {
        return new MobileNumberLoginPresenter(getContext());
    }


    /**
     * The generated binding class forwards clicks on these three ids to this method.
     */
    @OnClick({R.id.toolbar_back, R.id.login, R.id.tv_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.login:
                // Trimming turns " 1234 " into "1234". Input that is only spaces becomes empty and
                // leads to the toast below.
                code = etCode.getText().toString().trim();
                LogUtils.i("提交验证码：手机号=" + phoneNumber);
                if (!TextUtils.isEmpty(code)) {
                    JSONObject json = new JSONObject();
                    try {
                        // The timestamp is taken at the moment of the tap.
                        json.put("type", 0);
                        json.put("reqEncrypt", 1);
                        json.put("resEncrypt", 1);
                        json.put("timestamp", System.currentTimeMillis());
                        json.put("code", code);
                        json.put("phone", phoneNumber);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String post = json.toString();
                    // Only the output of des is logged and passed on; the plain JSON carrying the
                    // code and phone is not logged.
                    String encrypted = AesSignUtils.des(post, Cipher.ENCRYPT_MODE);//返回加密后的字符串
                    LogUtils.i("加密串：" + encrypted);
                    presenter.loginBySms(encrypted);
                } else {
                    ToastUtil.showToastShort(this, "请输入验证码");
                }
                break;
            case R.id.tv_getcode:
                // When Util.isFastClick() reports true, the tap is dropped before the field is
                // read.
                if (Util.isFastClick()) return;
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    phoneNumber = phone;
                    LogUtils.i("phone=" + phone);
                    // The countdown does not start here. It starts only when eventHandler receives
                    // a completed get-code event.
                    SMSSDK.getVerificationCode(Constants.SMS_TEMPLATE_LOGIN_PHONE, "86", phone);
                } else {
                    ToastUtil.showToastShort(this, "请输入手机号");
                }
                break;
        }
    }

    /**
     * 短信验证监听事件
     */
    EventHandler eventHandler = new EventHandler() {
        // Each UI change below is posted with runOnUiThread, so it runs on the main thread
        // whichever thread calls afterEvent.
        @Override
        public void afterEvent(int event, int result, final Object data) {
            LogUtils.i("event=" + event + "  result=" + result + "   data:" + data.toString());
            if (result == SMSSDK.RESULT_COMPLETE) {
                // This branch does nothing beyond the fast-click check; login itself goes through
                // presenter.loginBySms.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    if (presenter != null) {
                        if (Util.isFastClick()) {
                            return;
                        }
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //验证码发送成功，开始倒计时
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // One timer is created on the first successful send and reused, so a
                            // later send restarts the same timer: 60000 ms in steps of 1000 ms,
                            // which is 60 ticks.
                            if (mCountDownTimerUtils == null) {
                                mCountDownTimerUtils = new CountDownTimerUtils(tvGetcode, 60000, 1000);
                            }
                            mCountDownTimerUtils.start();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //接受错误信息
                        Throwable mThrowable = (Throwable) data;
                        // The error message is parsed as JSON. If either "detail" or "status" is
                        // missing, getString throws, the exception is caught, and no toast
                        // appears.
                        String mThrowableMessage = mThrowable.getMessage();
                        if (!TextUtils.isEmpty(mThrowableMessage)) {
                            try {
                                JSONObject mJsonObject = new JSONObject(mThrowableMessage);
                                String detail = mJsonObject.getString("detail");
                                String status = mJsonObject.getString("status");
                                if (!TextUtils.isEmpty(status)) {
                                    // "468" and "603" get fixed messages; any other non-empty
                                    // status shows the server's detail text as it is, and an empty
                                    // status shows nothing.
                                    switch (status) {
                                        case "468":
                                            ToastUtil.showToastShort(MobileNumberLoginActivity.this, "验证码有误，请检查后重试");
                                            break;
                                        case "603":
                                            ToastUtil.showToastShort(MobileNumberLoginActivity.this, "请输入正确的手机号");
                                            break;
                                        default:
                                            ToastUtil.showToastShort(MobileNumberLoginActivity.this, detail);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                ((Throwable) data).printStackTrace();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call SMSSDK no longer delivers events to this destroyed screen's handler.
        SMSSDK.unregisterEventHandler(eventHandler);
        // A running code countdown stops with the screen instead of ticking on its text view.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Reached through IMobileNumberLoginView; a successful login simply closes the screen.
        finish();
    }
}
