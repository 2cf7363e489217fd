package com.briberel.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppUtils {

    /**
     * 跳转到应用商店对应app下载
     */
    public static void goAppShop(Context context, String appPackageName, String marketPackage) {
        if(TextUtils.isEmpty(appPackageName))
            return;
        // The retry passes an empty marketPackage, so it cannot retry again.
        try {
            Uri u = Uri.parse("market://details?id=" + appPackageName);
            Intent i = new Intent(Intent.ACTION_VIEW,u);
            if(!TextUtils.isEmpty(marketPackage))
                i.setPackage(marketPackage);
            // Needed when context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e){
            // 指定的商店打不开时，不指定包名再试一次
            if(!TextUtils.isEmpty(marketPackage))
                goAppShop(context,appPackageName, "");
        }
    }
}
