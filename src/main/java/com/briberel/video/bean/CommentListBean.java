/*
 * Holds one comment's id, text, creation time (a string, kept as received and never parsed here)
 * and the author's name and image. There are no setters, so only reflection-based deserialization
 * can fill these fields.
 */
package com.briberel.video.bean;

/**
 * A comment on a work as the server sends it.
 */
public class CommentListBean {
    private int id;
    private String content;
    private String createTime;
    private String fromUserName;
    private String fromUserImg;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserImg() {
        return fromUserImg;
    }
}
