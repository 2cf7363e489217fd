/*
 * A single view callback that receives a chapter list as TxtChapter items.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.utils.TxtChapter;

import java.util.List;

public interface ICatalogView extends IBaseView {

    void showCategory(List<TxtChapter> list);
}
