/*
 * A single argument-free view callback, onLoginSuccess, that passes no data.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;

public interface IMobileNumberLoginView extends IBaseView{

    void onLoginSuccess();
}
