/*
 * View callbacks that receive two UserInfoBean lists, one for fans and one for attentions, each
 * through its own method.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;
import com.briberel.video.bean.UserInfoBean;

import java.util.List;

public interface IFollowAndFansView  extends IBaseView {

    void onUserFans(List<UserInfoBean> userFansListBeanList);

    void onUserAttentions(List<UserInfoBean> userAttentionListBeanList);
}
