/*
 * A single view callback that hands over a head image value as a String.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;

public interface IBookShelfView extends IBaseView {

    void onHeadImg(String headImg);
}
