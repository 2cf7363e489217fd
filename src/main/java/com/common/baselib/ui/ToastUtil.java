/*
 * Shows a short toast; a null context falls back to the Application that CommonUtils holds.
 */
package com.common.baselib.ui;

import android.content.Context;
import android.widget.Toast;

import com.common.baselib.utils.CommonUtils;

public class ToastUtil {
    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context != null ? context : CommonUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
