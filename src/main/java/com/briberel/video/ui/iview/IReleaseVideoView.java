/*
 * View callbacks that receive an access key pair, an expiration, a security token and an isUpVideo
 * flag, plus a separate success signal.
 */
package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;

public interface IReleaseVideoView extends IBaseView {
    void onStsData(String accessKeyId, String accessKeySecret, String expiration, String securityToken, boolean isUpVideo);

    void onSuccess();
}
