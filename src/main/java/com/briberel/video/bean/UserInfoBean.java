/*
 * A read-only profile of id, nickname, image address and three counts, with getters only. It is
 * Serializable so it can be passed between screens. No serialVersionUID is declared, so changing
 * the fields breaks reading older serialized copies.
 */
package com.briberel.video.bean;

import java.io.Serializable;

/**
 * A user's profile as the server sends it.
 */
public class UserInfoBean implements Serializable {
    private int id;
    private String nickName;
    private String img;
    /**
     * This and the other counts are primitive ints, so they read 0 when the reply omits them,
     * never null.
     */
    private int zanCount;
    private int fansCount;
    private int attentionCount;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImg() {
        return img;
    }

    public int getZanCount() {
        return zanCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }
}
