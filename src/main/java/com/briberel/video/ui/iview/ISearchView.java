/*
 * View callbacks that receive search history strings, HotSearchBean entries and CollBookBean
 * results, plus a signal that the search has finished.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.HotSearchBean;

import java.util.List;

public interface ISearchView extends IBaseView {
    void onSearchHistoryList(List<String> searchHistoryList);

    void onHotSearchs(List<HotSearchBean> mList);

    void onSearchResult(List<CollBookBean> returnBooks);

    void onSearchFinish();
}
