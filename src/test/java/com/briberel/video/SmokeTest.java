package com.briberel.video;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        androidx.appcompat.app.AppCompatActivity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        assertNotNull(a);
        assertEquals("漫视频", a.getString(R.string.app_name));
    }
}
