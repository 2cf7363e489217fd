/*
 * Launch screen that starts MainActivity at once and finishes itself so it does not stay on the
 * back stack; it uses no presenter and turns off the base class's gesture option.
 */
package com.briberel.video.ui;

import android.content.Intent;
import android.os.Bundle;

import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.MainActivity;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    @Override protected int layoutId() {
        return R.layout.activity_splash;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }

    @Override protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override protected boolean isEnableGesture() {
        return false;
    }
}
