package com.briberel.video.bean;

/**
 * A shelf book on the management screen, with whether it is checked for deletion.
 */
public class ManagementBookshelfBean {
    private CollBookBean bookBean;
    private boolean checkOut;

    public CollBookBean getBookBean() {
        return bookBean;
    }

    public void setBookBean(CollBookBean bookBean) {
        this.bookBean = bookBean;
    }

    public boolean isCheckOut() {
        return checkOut;
    }

    public void setCheckOut(boolean checkOut) {
        this.checkOut = checkOut;
    }
}
