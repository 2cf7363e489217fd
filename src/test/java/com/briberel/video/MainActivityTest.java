/*
 * Checks the launch path: SplashActivity starts MainActivity and finishes. Then each of the four
 * bottom tabs is tapped, from last to first. Each tap must move the ViewPager to that index,
 * select the tab and show the matching page fragment, which is found by FragmentPagerAdapter's
 * "android:switcher:<pager id>:<position>" tag.
 */
package com.briberel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.briberel.video.ui.CommunityFragment;
import com.briberel.video.ui.HolographicFragmnet;
import com.briberel.video.ui.HomeFragment;
import com.briberel.video.ui.MeFragment;
import com.briberel.video.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestServer.Session session = new TestServer.Session();

    @Test
    public void splashLandsOnTheFourTabsAndEachTabShowsItsPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout tabs = main.findViewById(R.id.tab_indicator);
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[] names = {"漫视频", "漫影", "全息互动", "我的"};
        Class<?>[] pages = {HomeFragment.class, CommunityFragment.class, HolographicFragmnet.class, MeFragment.class};
        assertEquals(names.length, tabs.getChildCount());
        // Starting from the last tab makes every tap a real page change away from the pager's
        // initial index 0.
        for (int i = names.length - 1; i >= 0; i--) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(names[i], tab.getText().toString());
            tab.performClick();
            // The condition holds at once. The call only gives the work queued by the tab change a
            // chance to run before the checks.
            TestServer.await(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(tab.isSelected());
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            assertEquals(pages[i], page.getClass());
            // getUserVisibleHint shows the adapter has marked this page as the current one.
            assertTrue(page.isVisible() && page.getUserVisibleHint());
        }
    }
}
