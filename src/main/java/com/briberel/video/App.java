/*
 * Hands the application to CommonUtils.init when the process starts, before any activity is
 * created.
 */
package com.briberel.video;

import android.app.Application;

import com.common.baselib.utils.CommonUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.init(this);
    }
}
