package com.briberel.video;

import static org.junit.Assert.assertEquals;

import com.briberel.video.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void logsInAgainstTheServer() throws Exception {
        TestServer.start();
        UserInfoBean user = TestServer.login("13800000001");
        assertEquals("青柠漫画家", user.getNickName());
        assertEquals(true, AccountManager.isLogin());
    }
}
