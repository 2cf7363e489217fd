/*
 * Gson-bound payload naming an extract id and a type, plus a phone-binding flag.
 */
package com.briberel.video.webview.data;

import com.google.gson.annotations.SerializedName;

public class ToBindDatail {
    @SerializedName("extractId")
    private String extractId;
    @SerializedName("type")
    private String type;
    /**
     * No annotation, so Gson reads this under its field name isBindPhone.
     */
    private boolean isBindPhone;

    public String getExtractId() {
        return extractId;
    }

    public String getType() {
        return type;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }
}
