/*
 * Settings screen that shows the image cache size and app version, shows or hides the logout and
 * account-removal rows by login state, and routes taps from the bound views through onViewClicked.
 * The cache size is measured on a background thread and posted back to the UI thread for display.
 * Removing the account goes through a confirmation dialog and then MySettingPresenter, which
 * reports back through logsOffSuccess to log out locally and close the screen. initData() runs
 * again after logout and after a matching activity result, so the row visibility follows the
 * current login state.
 */
package com.briberel.video.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.ui.ToastUtil;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.presenter.MySettingPresenter;
import com.briberel.video.ui.iview.IMySettingView;
import com.briberel.video.utils.AppUtils;
import com.briberel.video.utils.GlideCacheUtil;
import com.briberel.video.utils.UIHandler;
import com.briberel.video.utils.Util;

public class MySettingActivity extends BaseActivity<MySettingPresenter> implements IMySettingView {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.log_out)
    TextView logOut;
    @BindView(R.id.logsOff)
    LinearLayout logsOff;

    /**
     * Written by the background thread in getCacheSize and then read on the UI thread inside the
     * posted runnable.
     */
    String cacheSize = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views are set up first, then the login-dependent row visibility is applied.
        initView();
        initData();
    }

    private void initView() {
        toolbarTitle.setText("设置");
        getCacheSize();
        String version = Util.versionName(this);
        tvVersion.setText("V" + version);
    }

    private void initData() {
        if (AccountManager.isLogin()) {
            logOut.setVisibility(View.VISIBLE);
            logsOff.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the logout row's space in the layout, while GONE removes the
            // account-removal row entirely.
            logOut.setVisibility(View.INVISIBLE);
            logsOff.setVisibility(View.GONE);
        }
    }

    private void getCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheSize = GlideCacheUtil.getInstance().getCacheSize(MySettingActivity.this);
                // An empty result is shown as 0MB rather than a blank label.
                if (TextUtils.isEmpty(cacheSize)) {
                    cacheSize = "0MB";
                }
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCache.setText(cacheSize);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 together with resultCode 2 counts; it shows a toast reading "bound
        // successfully" and re-reads the login state through initData.
        if (!isFinishing()) {
            if (requestCode == 1) {
                if (resultCode == 2) {
                    ToastUtil.showToastShort(this, "绑定成功！");
                    initData();
                }
            }
        }
    }

    @Override
    protected MySettingPresenter createPresenter() {
        return new MySettingPresenter(getContext());
    }

    @OnClick({R.id.toolbar_back, R.id.log_out, R.id.clear_cache, R.id.evaluate_app, R.id.user_agreement, R.id.ll_fankui, R.id.privacy, R.id.logsOff,R.id.tv_beianhao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.log_out:
                // Logs out locally, then re-runs initData so both account rows reflect the new
                // login state.
                AccountManager.loginOut(this);
                initData();
                break;
            case R.id.evaluate_app:
                AppUtils.goAppShop(this,"com.briberel.video","");
                break;
            case R.id.user_agreement:
                WebActivity.open(getContext(), "file:////android_asset/yonghuxieyi.htm", "用户协议");
                break;
            case R.id.clear_cache:
                GlideCacheUtil.getInstance().clearImageDiskCache(this);
                // The label is set directly rather than measuring the cache again after clearing.
                tvCache.setText("0.0Byte");
                break;
            case R.id.privacy:
                WebActivity.open(getContext(), "file:////android_asset/yinsixieyi.htm", "隐私政策协议");
                break;
            case R.id.ll_fankui:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_beianhao:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn/#/home"));
                startActivity(intent);
                break;
            case R.id.logsOff:
                // Nothing is sent until the user confirms; the cancel button only dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MySettingActivity.this);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != presenter) {
                            presenter.logsOff();
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setMessage("注销当前用户将删除所有数据，你确定要注销吗？");
                builder.setTitle("提示!");
                builder.show();
                break;
        }
    }

    @Override
    public void logsOffSuccess() {
        AccountManager.loginOut(this);
        finish();
    }

}
