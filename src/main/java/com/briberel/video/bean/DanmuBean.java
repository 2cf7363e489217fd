package com.briberel.video.bean;

/**
 * One bullet message run across a video: the sender's avatar, name and the text.
 */
public class DanmuBean {
    private final String avatarUrl;
    private final String name;
    private final String content;

    public DanmuBean(String avatarUrl, String name, String content) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.content = content;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }
}
