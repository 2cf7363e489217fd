package com.briberel.video.bean;

/**
 * One setting of the server.
 */
public class SysConfigBean {
    private String data;

    public String getData() {
        return data;
    }
}
