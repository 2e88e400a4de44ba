/*
 * Checks the home screen's bottom tab strip and its pager together: the three labelled tabs, which
 * tab starts selected, and how a tap on a tab or a direct page change keeps the pager, the tab
 * selection, the page title and the title bar's visibility in step.
 */
package com.torvedor.dotrice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class HomeActivityTest extends AppTest {

    @Test
    public void startsOnItsTabsAndSwitchesThem() throws Exception {
        // Fails early if Robolectric did not load the app's App class as the application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.v_indicator);
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        TextView title = home.findViewById(R.id.tv_title);
        View titleBar = home.findViewById(R.id.layout_title);

        assertEquals(3, tabs.getChildCount());
        String[] names = {"视频", "资讯", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title_name)).getText().toString());
        }
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals("视频", title.getText().toString());

        tabs.getChildAt(1).performClick();
        // Runs any work the click posted to the main looper before the page, title and selection
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("资讯", title.getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The third tab hides the title bar, and the next block checks that going back to page 0
        // shows it again.
        assertEquals(View.GONE, titleBar.getVisibility());

        // Sets the page directly instead of through a tab, to show the pager also drives the tab
        // selection and the title.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals("视频", title.getText().toString());
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }
}
