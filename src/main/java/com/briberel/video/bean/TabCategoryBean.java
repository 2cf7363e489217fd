package com.briberel.video.bean;

/**
 * A tab of a pager: its index and title.
 */
public class TabCategoryBean {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
