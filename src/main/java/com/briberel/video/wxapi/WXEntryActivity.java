/*
 * Receives the intents the WeChat SDK sends back, on first launch and on re-delivery, and lets
 * handleIntent route them to onReq or onResp. An intent the SDK does not handle, a request and a
 * response each end in finish.
 */
package com.briberel.video.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.baselib.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers here. An approved login keeps its code under "wechat_code" and tells the login
 * screen through the "wechat_code" broadcast; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled responses, and responses that are not login answers, store nothing
        // and send no broadcast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SharedPreferencesUtils.getInstance().setObject("wechat_code", ((SendAuth.Resp) resp).code);
            // setPackage keeps the broadcast inside this app.
            sendBroadcast(new Intent("wechat_code").setPackage(getPackageName()));
        }
        finish();
    }
}
