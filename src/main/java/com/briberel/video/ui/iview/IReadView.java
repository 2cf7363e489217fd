/*
 * View callbacks that receive the BookChapterBean chapter list and that report a chapter as
 * finished or as failed.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.BookChapterBean;

import java.util.List;

public interface IReadView extends IBaseView {

    void showCategory(List<BookChapterBean> bookChapterList);

    void finishChapter();

    void errorChapter();
}
