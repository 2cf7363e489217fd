/*
 * View callbacks that deliver the parts of a BookCitysBean page through separate methods: search
 * key, banners, icon configs, featured results and CollBookBean lists tagged with an int type,
 * plus success, completion and reload signals.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.bean.CollBookBean;

import java.util.List;

public interface ICartoonView extends IBaseView {
    void onSearchKey(BookCitysBean.SearchKey searchKey);


    //热点横幅
    void onBanners(List<BookCitysBean.Banners> mList);

    void onIconConfs(List<BookCitysBean.IconConfs> mList);

    void onSuccess();

    void onBookFeaturedResults(List<BookCitysBean.BookFeaturedResults> mBeans);

    void onReturnBooks(int type, List<CollBookBean> returnBooks);

    void onComplete();

    void onReLoad();
}
