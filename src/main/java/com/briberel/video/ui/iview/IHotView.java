/*
 * View callbacks that receive a LiveBean list and a separate completion signal.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.LiveBean;

import java.util.List;

public interface IHotView extends IBaseView {
    void onData(List<LiveBean> liveBeanList);

    void onComplete();
}
