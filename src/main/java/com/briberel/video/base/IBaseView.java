/*
 * Lets a presenter show a message; both base screens show it as a short toast.
 */
package com.briberel.video.base;

public interface IBaseView {
    void showToastMsg(String msg);
}
