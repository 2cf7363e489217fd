/*
 * Holds only the Context it is given for IManagementBookshelfView; it issues no requests and
 * createModel builds nothing.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.ui.iview.IManagementBookshelfView;

public class ManagementBookshelfPresenter extends BasePresenter<IManagementBookshelfView> {

    private Context mContext;

    public ManagementBookshelfPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void createModel() {
    }
}
