/*
 * View callbacks that receive a TxtChapter chapter list and, through a separate method, a
 * ComicBean holding content.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.ComicBean;
import com.briberel.video.utils.TxtChapter;

import java.util.List;

public interface IComicView extends IBaseView {

    void showCategory(List<TxtChapter> bookChapterList);

    void showContent(ComicBean bookContentBean);
}
