/*
 * Serializable value object for one video work. Only the like count, like flag and follow flag
 * have setters, so these are the only fields that change after the object is received.
 */
package com.briberel.video.bean;

import java.io.Serializable;

/**
 * A video work as the server sends it; zan and attention are the caller's own state (1 = liked,
 * 1 = follows the author).
 */
public class ArtListBean implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one, and
     * earlier serialized copies no longer read back.
     */
    private int id;
    private String name;
    private String simpleInfo;
    private String url;
    private String img;
    private String createTime;
    private int authorId;
    private String userName;
    private String userHeadImg;
    private int hotCount;
    private int zanCount;
    private int commentCount;
    private int zan;
    private int attention;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSimpleInfo() {
        return simpleInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getHotCount() {
        return hotCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    /**
     * zanCount and zan are separate fields: setting zan from 0 to 1 leaves zanCount at, say, 9
     * until the caller also sets it to 10.
     */
    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}
