/*
 * Keeps the signed-in session in the shared-preferences singleton under two keys: a token string
 * and a UserInfoBean. The static getters and setters read and write those keys directly. isLogin
 * needs both keys to hold values. loginOut removes both, so a state where only one key remains
 * reads as logged out.
 */
package com.briberel.video;

import android.content.Context;
import android.text.TextUtils;

import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.utils.Constants;
import com.common.baselib.file.SharedPreferencesUtils;

/**
 * The logged-in user: the token and the profile, kept in the app's store. Logged in means both.
 */
public class AccountManager {
    private static double longitude;
    private static double latitude;

    public static String getToken() {
        // The cast expects the value under LOGIN_TOKEN to be a String, which is what setToken
        // stores.
        return (String) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.LOGIN_TOKEN);
    }

    public static void setToken(String token) {
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.LOGIN_TOKEN, token);
    }

    public static UserInfoBean getLoginBean() {
        return (UserInfoBean) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.LOGIN_BEAN);
    }

    public static void setLoginBean(UserInfoBean bean) {
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.LOGIN_BEAN, bean);
    }

    public static boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so a token saved as an empty string still
        // gives false, even with a stored bean.
        return !TextUtils.isEmpty(getToken()) && getLoginBean() != null;
    }

    public static void loginOut(Context context) {
        SharedPreferencesUtils.getInstance().removeObject(Constants.SpConstants.LOGIN_TOKEN);
        SharedPreferencesUtils.getInstance().removeObject(Constants.SpConstants.LOGIN_BEAN);
    }

    public static double getLongitude() {
        return longitude;
    }

    public static double getLatitude() {
        return latitude;
    }
}
