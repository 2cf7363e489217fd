package com.common.baselib.utils;

import android.app.Application;

/**
 * Keeps the Application, set once by the app when it starts.
 */
public class CommonUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
