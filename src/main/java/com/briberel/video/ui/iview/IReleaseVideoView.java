package com.briberel.video.ui.iview;

import com.briberel.video.base.IBaseView;

public interface IReleaseVideoView extends IBaseView {
    void onStsData(String AccessKeyId, String AccessKeySecret, String SecurityToken, String Bucket, boolean isVideo);

    void onSuccess();
}
