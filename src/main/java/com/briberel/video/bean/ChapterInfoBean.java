package com.briberel.video.bean;

import java.util.List;

/**
 * The reply of book/getContent for a novel: the chapter's paragraphs.
 */
public class ChapterInfoBean {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
