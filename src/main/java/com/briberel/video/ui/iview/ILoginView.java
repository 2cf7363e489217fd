/*
 * A single argument-free view callback, onLoginSuccess, added to IBaseView.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;

public interface ILoginView extends IBaseView {
    void onLoginSuccess();
}
