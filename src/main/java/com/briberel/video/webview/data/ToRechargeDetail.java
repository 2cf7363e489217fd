/*
 * Gson-bound payload carrying a numeric id and pay type, exposed through read-only getters.
 */
package com.briberel.video.webview.data;

import com.google.gson.annotations.SerializedName;

public class ToRechargeDetail {
    @SerializedName("id")
    private int id;
    @SerializedName("payType")
    private int payType;

    public int getId() {
        return id;
    }

    public int getPayType() {
        return payType;
    }
}
