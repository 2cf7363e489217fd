/*
 * Publishes a video whose file path arrives in the launching intent. The activity grabs a frame as
 * a cover, saves that cover to the gallery, then uploads the cover and the video to object storage
 * before handing both URLs to the presenter. Each upload begins with presenter.sts, which answers
 * through onStsData with temporary credentials; onStsData builds the client and calls asyncUpLoad.
 * The cover upload runs by itself once the frame is saved, while the video upload waits for a
 * release click with a title, a summary and imgUrl all set. The fields imgUrl, name, simpleInfo
 * and type carry state between these asynchronous steps.
 */
package com.briberel.video.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.presenter.ReleaseVideoPresenter;
import com.briberel.video.ui.iview.IReleaseVideoView;
import com.briberel.video.utils.HashUtil;
import com.briberel.video.utils.UIHandler;
import com.briberel.video.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ReleaseVideoActivity extends BaseActivity<ReleaseVideoPresenter> implements IReleaseVideoView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rb_ar_video)
    RadioButton rbArVideo;
    @BindView(R.id.rb_man_video)
    RadioButton rbManVideo;
    @BindView(R.id.rb_select)
    RadioGroup rbSelect;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.zishu)
    TextView zishu;
    @BindView(R.id.image)
    ImageView imageView;

    /**
     * Local path of the video from the intent extra "path"; it is both the upload source and the
     * input to the video key.
     */
    private String videoPath;
    /**
     * Client built anew by each onStsData call; it is null until the first credentials arrive, and
     * asyncUpLoad returns early while it is.
     */
    private OSS oss;
    private String videoUrl;
    private String key;
    /**
     * Public URL of the uploaded cover; it stays empty until the cover upload succeeds, and the
     * release button refuses to start the video upload until then.
     */
    private String imgUrl;
    /**
     * Category number sent with addArt; it starts at 1 and is changed only by the radio group
     * listener.
     */
    private int type = 1;
    private ProgressDialog progressDialog;
    private Bitmap bitmap;
    /**
     * Gallery path of the saved cover, set by the save callback and used as the source and key
     * input of the cover upload.
     */
    private String imagePath;

    @Override
    protected int layoutId() {
        return R.layout.activity_release_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbarTitle.setText("发布视频");
        videoPath = getIntent().getStringExtra("path");
        LogUtils.i("path====" + videoPath);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        String path = Util.getPhotoPathFromContentUri(this, Uri.fromFile(new File(videoPath)));
        LogUtils.i("*-*-*-*-*-" + path);
        // Loading a video file as a bitmap yields a frame for the cover. Saving starts only once
        // it arrives, so bitmap is set before saveAndUploadCover runs from here.
        Glide.with(this).asBitmap().load(Uri.fromFile(new File(videoPath))).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
                imageView.setImageBitmap(bitmap);
                saveImage();
            }
        });

        // Maps each radio id to the category sent in addArt: rb_ar_video gives 1, rb_man_video 0,
        // rb_daomeng 2 and rb_ciyuan 3; any other id leaves type as it was.
        rbSelect.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_ar_video:
                    type = 1;
                    break;
                case R.id.rb_man_video:
                    type = 0;
                    break;
                case R.id.rb_ciyuan:
                    type = 3;
                    break;
                case R.id.rb_daomeng:
                    type = 2;
                    break;
            }
        });
    }

    /**
     * Reached from the Glide callback once bitmap holds the frame. Runtime permission checks exist
     * only from API 23, so older systems save straight away.
     */
    private void saveImage() {
        //版本判断。当手机系统不低于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            checkAndRequestPermission();
        } else {
            saveAndUploadCover();
        }
    }

    /**
     * 检查并申请权限
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        // When the permission is missing, this call only sends the request; the cover is saved
        // once onRequestPermissionsResult reports it granted.
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 权限都已经有了，那么直接保存封面图片
        if (lackedPermission.size() == 0) {
            saveAndUploadCover();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult matches; if the user
            // denies, no cover is saved, so imgUrl stays empty and release keeps answering with
            // the wait message.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which fits because exactly one permission can be
        // requested here.
        if (requestCode == 1024 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveAndUploadCover();
        }
    }

    /**
     *
     * 将视频封面保存到相册，成功后开始上传封面
     *
     */
    private void saveAndUploadCover() {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // nextInt(900000) gives 0 to 899999, so i is a six-digit number from 100000 to 999999.
            // i + 1 is added as integers before the string join, so i = 123456 names the file
            // 123457.jpg.
            int i = new Random().nextInt(900000) + 100000;
            String filename = i + 1 + ".jpg";
            if (null != bitmap) {
                Util.saveImageToGallery(getContext(), bitmap, filename, new Util.SaveImgCallBack() {
                    @Override
                    public void onStatus(boolean status, String path) {
                        if (status) {
                            imagePath = path;
                            ToastUtil.showToastShort(getContext(), "正在上传封面，请稍等~");
                            // false asks for credentials for the cover; onStsData then keys and
                            // uploads imagePath.
                            presenter.sts(false);
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.showToastShort(getContext(), "请重新选择");
                        }
                    }
                });
            }
        } catch (Exception e) {
            ToastUtil.showToastShort(getContext(), "请重新选择");
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Builds the key from the current month and a HashUtil hash of the file, as
     * video/<yyyyMM>/<hash>.mp4, so the same file uploaded twice in one month maps to the same
     * object key.
     */
    public String getObjectVideoKey(String path) {
        String md5FilePath = HashUtil.getMD5String(new File(path));
        return String.format("video/%s/%s.mp4", getDateString(), md5FilePath);
    }

    /**
     * Same scheme as the video key, under img/ and with a .jpg suffix.
     */
    public String getObjectImgKey(String path) {
        String md5FilePath = HashUtil.getMD5String(new File(path));
        return String.format("img/%s/%s.jpg", getDateString(), md5FilePath);
    }


    /**
     * Formats the current local time as a four-digit year followed by a two-digit month, which
     * groups the keys by month.
     */
    private String getDateString() {
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    @Override
    protected ReleaseVideoPresenter createPresenter() {
        return new ReleaseVideoPresenter(getContext());
    }


    @OnClick({R.id.release, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.release:
                // Title and summary are copied into fields because the video upload's success
                // callback sends them later, after this click has returned.
                name = editTitle.getText().toString();
                simpleInfo = editContent.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToastShort(getContext(), "请输入标题");
                } else if (TextUtils.isEmpty(simpleInfo)) {
                    ToastUtil.showToastShort(getContext(), "请输入简介");
                } else if (TextUtils.isEmpty(imgUrl)) {
                    // The video goes out only with its cover, which the cover upload sets.
                    ToastUtil.showToastShort(getContext(), "正在上传封面，请稍等~");
                } else {
                    ToastUtil.showToastShort(getContext(), "正在上传视频，请稍等~");
                    // true starts the video upload; imgUrl is already set by the cover upload.
                    presenter.sts(true);
                }
                break;
        }
    }

    /**
     * Captured on each release click and read when the video upload's success path posts addArt.
     */
    String name;
    String simpleInfo;

    /**
     * Uploads filePath under key to the bucket "man-app". An empty key or path, or a missing
     * client, makes it return before the dialog shows. Results come back only through the
     * callbacks, never as a return value.
     */
    public void asyncUpLoad(String key, String filePath, boolean isUpVideo) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath) || oss == null) {
            return;
        }
        progressDialog.show();
        PutObjectRequest put = new PutObjectRequest("man-app", key, filePath);
        // Progress is only logged; the dialog shows no percentage.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The SDK runs the upload asynchronously and reports to exactly one of the two callbacks
        // below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                progressDialog.dismiss();
                // Reads the key this upload was given, not the field, which a later onStsData may
                // have replaced.
                String url = oss.presignPublicObjectURL("man-app", key);
                if (!isUpVideo) {
                    imgUrl = url;
                    LogUtils.d("图片URL===" + url);
                } else {
                    videoUrl = url;
                    LogUtils.d("视频URL===" + url);
                }

                // Only the video upload finishes publishing: addArt is posted to the main thread
                // with the cover URL saved earlier and the title, summary and type captured at
                // release.
                if (isUpVideo) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.addArt(imgUrl, videoUrl, name, simpleInfo, type);
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The user is told on the main thread; the details are logged.
                progressDialog.dismiss();
                UIHandler.post(() -> ToastUtil.showToastShort(getContext(), "上传失败，请重新选择"));
                // 请求异常
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode" + serviceException.getErrorCode());
                    LogUtils.e("RequestId" + serviceException.getRequestId());
                    LogUtils.e("HostId" + serviceException.getHostId());
                    LogUtils.e("RawMessage" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Receives temporary credentials requested by presenter.sts. Each call builds a fresh client
     * with them, then derives the key for the upload that isUpVideo selects and starts that
     * upload.
     */
    @Override
    public void onStsData(String accessKeyId, String accessKeySecret, String expiration, String securityToken, boolean isUpVideo) {
        // The anonymous subclass only defers to the parent's getFederationToken, so it behaves as
        // the plain STS provider.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken) {
            @Override
            public OSSFederationToken getFederationToken() {
                return super.getFederationToken();
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // Turns on the OSS SDK's own logging for every client, not just this one.
        OSSLog.enableLog();
        // The app's server stands in for the storage service.
        oss = new OSSClient(getContext(), RetrofitUtil.serverUrl(), credentialProvider, conf);

        // The key goes to the upload as its own argument, and its success callback builds the URL
        // from it.
        if (isUpVideo) {
            key = getObjectVideoKey(videoPath);
        } else {
            key = getObjectImgKey(imagePath);
        }

        asyncUpLoad(key, isUpVideo ? videoPath : imagePath, isUpVideo);
    }


    /**
     * The three lifecycle overrides below only defer to BaseActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Part of IReleaseVideoView: it closes the screen and then shows the success toast, which
     * still appears because finish only schedules the close.
     */
    @Override
    public void onSuccess() {
        finish();
        ToastUtil.showToastShort(getContext(), "上传成功~");
    }
}
