/*
 * View callbacks that deliver a list of CollBookBean entries and a separate signal that loading
 * has finished.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.CollBookBean;

import java.util.List;

public interface IBookCityMoreView extends IBaseView {

    void onBookMoreList(List<CollBookBean> collBookBeanList);

    void onLoadFinished();
}
