/*
 * View callbacks that receive a CollBookBean list and a separate signal that loading has finished.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.CollBookBean;

import java.util.List;

public interface IRankingView extends IBaseView {

    void onLoadData(List<CollBookBean> returnBooks);

    void onLoadFinished();
}
