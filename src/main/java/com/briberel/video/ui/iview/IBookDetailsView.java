/*
 * View callbacks that deliver a CollBookBean with a chapter and two flags, a further CollBookBean
 * list, and separate success and failure calls for adding to and deleting from the bookshelf.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.BookDetailBean;
import com.briberel.video.bean.CollBookBean;

import java.util.List;

public interface IBookDetailsView extends IBaseView {
    void onBookData(CollBookBean bookData, BookDetailBean.Chapter chapter, boolean isInShoucang, boolean isInBookStore);

    void onOtherTuijianList(List<CollBookBean> collBookBeans);

    void onAddBookshelfSuccess();

    void onAddBookshelfFailure();

    void onDelBookshelfSuccess();

    void onDelBookshelfFailure();
}
