/*
 * View callbacks that deliver an ArtListBean list, signal completion, and report a successful
 * attention action for a period id and a type.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.ArtListBean;

import java.util.List;

public interface ICaricatureVideoListView extends IBaseView {

    void onList(List<ArtListBean> artListBeanList);

    void onComplete();

    void onAttentionSuccess(int periodId, int type);
}
