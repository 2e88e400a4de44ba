/*
 * Hosts the main screen, a ViewPager whose pages are switched by a fixed tab indicator bar above a
 * shared title bar. initUIViews finds the views, wires the pager to the indicator and installs
 * TabPageAdapter, which builds one tab view and one fragment per entry of mTabTitles and
 * mTabIcons, so those two arrays set the tab count and must stay the same length and order.
 * registerListener keeps the title text in step with the selected tab and hides the title bar on
 * the third tab. Every touch on the screen also posts a CloseCoverEvent to the default EventBus
 * before it is dispatched normally.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.eventbus.CloseCoverEvent;
import com.torvedor.dotrice.ui.fragment.MyFragment;
import com.torvedor.dotrice.ui.fragment.NewsFragment;
import com.torvedor.dotrice.ui.fragment.VideoFragment;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.FixedIndicatorView;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.Indicator;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.torvedor.dotrice.update.UpdateChecker;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseFragmentActivity {

    public static final int INDEX_VIDEO = 0;
    public static final int INDEX_NEWS = 1;
    public static final int INDEX_EXCHANGE = 2;
    public static final int INDEX_MY = 3;

    private ViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private FixedIndicatorView mFixedIndicatorView;
    private TabPageAdapter mTabPageAdapter;
    private Indicator mIndicator;
    private RelativeLayout mTitleLayout;
    private TextView mTitleTv;

    /**
     * Indexed by tab position, in step with mTabIcons; the page-change listener also reads it to
     * set the title, so every position the pager can reach needs an entry here.
     */
    private String[] mTabTitles = {"视频","资讯", "我的"};
    private int[] mTabIcons = {R.drawable.tab_video_selector, R.drawable.tab_news_selector, R.drawable.tab_my_selector};

    @Override
    public int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    public void registerListener() {
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // currentItem is used directly as an index into mTabTitles, which works because
                // the adapter's count is the length of the same arrays.
                mTitleTv.setText(mTabTitles[currentItem]);
                // Position 2 is the last of the three tabs; the shared title bar is hidden there
                // and shown again on any other tab.
                if(currentItem == 2){
                    mTitleLayout.setVisibility(View.GONE);
                }else {
                    mTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a new fragment on each call. Valid indexes are 0 to mTabIcons.length - 1, that is
     * 0..2 with the three tabs here; anything outside that range throws.
     */
    public Fragment getTabFragment(int index){
        if(index < 0 || index >= mTabIcons.length){

            throw new IllegalArgumentException("the index arg err");
        }

        Fragment fragmentItem = null;
        if(index == INDEX_VIDEO){
            fragmentItem = new VideoFragment();
        }else if(index == INDEX_NEWS){
            fragmentItem = new NewsFragment();
        }else  if(index == INDEX_EXCHANGE){

            // Position 2, the third tab, gets MyFragment, matching the third title and icon.
            fragmentItem = new MyFragment();
        }

        return fragmentItem;
    }

    @Override
    public void initUIViews() {

        Log.d("devtag23456 ", "the window is " + getWindow().toString());

        UpdateChecker.checkForDialog(this, null);

        mViewPager = (ViewPager) findViewById(R.id.home_view_pager);

        mFixedIndicatorView = (FixedIndicatorView) findViewById(R.id.v_indicator);
        mTitleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mIndicator = mFixedIndicatorView;
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        // With a limit of 4 and only three pages, every page stays attached once created, so
        // switching tabs does not rebuild fragments.
        mIndicatorViewPager.setPageOffscreenLimit(4);
        mTabPageAdapter = new TabPageAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabPageAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

            }
        });

        // Selects the first tab without a scroll animation, so the screen opens on page 0.
        mIndicatorViewPager.setCurrentItem(0, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Posted on every touch, including moves and releases, before the event reaches any view;
        // whatever subscribes receives it even if a child view later consumes the touch.
        EventBus.getDefault().post(new CloseCoverEvent());

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Feeds the indicator and pager from the activity's arrays: tab views come from the titles and
     * icons, and pages come from getTabFragment.
     */
    private class TabPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LayoutInflater mInflater;

        public TabPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            // Inflates with the application context rather than the activity context.
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return mTabIcons.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is passed in and inflates layout_home_tab only
            // when none is, so the title and icon below are reset on every call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_home_tab, container, false);
            }

            RelativeLayout tabItemLayout = (RelativeLayout) convertView;
            TextView tabTitleTv = (TextView) tabItemLayout.findViewById(R.id.tv_title_name);
            ImageView tabIconIv = (ImageView) tabItemLayout.findViewById(R.id.iv_tab_icon);

            tabTitleTv.setText(mTabTitles[position]);
            tabIconIv.setImageResource(mTabIcons[position]);

            return tabItemLayout;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return getTabFragment(position);
        }
    }

    public static void invoke(Context context){
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }
}
