/*
 * View callbacks that receive one UserInfoBean and a list of ArtListBean items, each through its
 * own method.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.UserInfoBean;

import java.util.List;

public interface IHomePageView extends IBaseView {

    void onUserInfo(UserInfoBean userInfoBean);

    void onList(List<ArtListBean> artListBeanList);

}
