/*
 * A bottom dialog that starts publishing a video. Its release button closes the dialog and opens
 * PictureSelector's gallery, limited to one video, with the result returned under
 * REQUEST_CODE_CHOOSE. The hosting activity must pass that result's Intent to onResult. onResult
 * takes the first selected video's path, using the compressed path when the video was compressed,
 * and opens ReleaseVideoActivity with it as the "path" extra.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.common.baselib.log.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.briberel.video.R;
import com.briberel.video.base.BaseBottomDialog;
import com.briberel.video.ui.ReleaseVideoActivity;
import com.briberel.video.utils.GlideEngine;

import java.util.List;

public class ReleaseVideoDialog extends BaseBottomDialog {

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_release_video;
    }

    public ReleaseVideoDialog(Activity activityContext) {
        super(activityContext);
    }

    public ReleaseVideoDialog(Activity activityContext, int themeResId) {
        super(activityContext, themeResId);
    }


    @OnClick({R.id.rl_release, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_release:
                dismiss();
                // The dialog closes first, and the selection result comes back to the activity
                // rather than to this dialog.
                PictureSelector.create(getActivityContext())
                        .openGallery(PictureMimeType.ofVideo())
                        .maxVideoSelectNum(1)// 视频最大可选张数
                        .isCompress(true)// 是否压缩
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }


    /**
     * The request code the activity should match before it hands the result to onResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 10001;

    public void onResult(Intent data) {
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia media : list) {
            LogUtils.i("-----"+media.getPath());
        }

        // With nothing selected, no screen is opened.
        if (list.size() > 0) {
            Intent intent = new Intent(getActivityContext(), ReleaseVideoActivity.class);
            LocalMedia media = list.get(0);
            LogUtils.i("*****"+media.getWidth()+"-----"+media.getHeight());
            // The compressed file is used when PictureSelector produced one; otherwise the real
            // path is sent.
            if (media.isCompressed()) {
                intent.putExtra("path", media.getCompressPath());
            } else {
                intent.putExtra("path", media.getRealPath());
            }
            getActivityContext().startActivity(intent);
        }

    }
}
