package com.briberel.video;

import static com.briberel.video.VideoSteps.click;
import static com.briberel.video.VideoSteps.next;
import static com.briberel.video.VideoSteps.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.briberel.video.dialog.ReleaseVideoDialog;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.ReleaseVideoActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Publishing a video, from the gallery's pick in ReleaseVideoDialog to the work on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReleaseTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static byte[] get(String url) throws Exception {
        try (Response response = RetrofitUtil.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    @Test
    public void pickedVideoIsUploadedWithItsCoverAndListed() throws Exception {
        TestServer.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.copy(Paths.get("stubs/server/img/cover2.png"), clip.toPath());
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReleaseVideoDialog dialog = new ReleaseVideoDialog(host);
        dialog.show();
        click(dialog, R.id.rl_release);
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        media.setRealPath(clip.getPath());
        dialog.onResult(PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        ReleaseVideoActivity release = next(host, ReleaseVideoActivity.class);
        ImageView cover = release.findViewById(R.id.image);
        TestServer.await(() -> cover.getDrawable() != null && "正在上传封面，请稍等~".equals(toast()));
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(release.findViewById(R.id.release));
        assertEquals("请输入标题", toast());
        ((EditText) release.findViewById(R.id.edit_title)).setText("海边的灯塔");
        click(release.findViewById(R.id.release));
        assertEquals("请输入简介", toast());
        ((EditText) release.findViewById(R.id.edit_content)).setText("灯塔每晚为归航的船指路。");
        click(release.findViewById(R.id.rb_ciyuan));
        click(release.findViewById(R.id.release));
        TestServer.await(() -> "上传成功~".equals(toast()) && release.isFinishing());

        JsonObject work = JsonParser.parseString(VideoSteps.post("art/artListByPage", "type", "3"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("海边的灯塔", work.get("name").getAsString());
        assertEquals("灯塔每晚为归航的船指路。", work.get("simpleInfo").getAsString());
        assertEquals(1, work.get("authorId").getAsInt());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), get(work.get("url").getAsString()));
        assertTrue(work.get("img").getAsString().contains("/man-app/img/"));
        assertTrue(get(work.get("img").getAsString()).length > 0);
        assertTrue(VideoSteps.post("art/myArtList", "x", "").contains("海边的灯塔"));
    }
}
