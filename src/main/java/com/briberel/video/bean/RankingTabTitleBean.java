package com.briberel.video.bean;

/**
 * One tab of a ranking page's tab list: its ranking id, title and whether it is the selected one.
 */
public class RankingTabTitleBean {
    private int id;
    private String title;
    private boolean select;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
