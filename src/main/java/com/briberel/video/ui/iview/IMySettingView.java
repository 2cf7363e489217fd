/*
 * A single argument-free view callback, logsOffSuccess, added to IBaseView.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;

public interface IMySettingView extends IBaseView {

    void logsOffSuccess();
}
