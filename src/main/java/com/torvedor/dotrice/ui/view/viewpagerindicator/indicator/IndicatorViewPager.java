/*
 * Joins an Indicator and a ViewPager: a tap on a tab selects its page, a swipe selects its tab,
 * and each change of page is reported as (previous, current).
 */
package com.torvedor.dotrice.ui.view.viewpagerindicator.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab tap reaches the indicator's listener, which moves the pager without animation; the pager's
 * onPageSelected then updates the indicator and reports (previous, current) to mListener. Swipes
 * enter through the same onPageSelected, so both paths share a single report point. mCurrentItem
 * holds the last selected page only so the next change can report it as previous. setAdapter()
 * hands the same adapter to both sides, keeping the number of pages and tabs equal.
 */
public class IndicatorViewPager {

    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private OnIndicatorPageChangeListener mListener;
    /**
     * Starts at 0, the page a ViewPager shows after its adapter is set, so the first change
     * reports 0 as previous.
     */
    private int mCurrentItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        mIndicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int select, int preSelect) {
                // Tapping the tab of the page already showing does not change the ViewPager's
                // item, so onPageSelected is not fired and mListener hears nothing.
                mViewPager.setCurrentItem(select, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving from page 0 to page 2 reports (0, 2) and leaves mCurrentItem at 2 for the
                // next change.
                int pre = mCurrentItem;
                mCurrentItem = position;
                mIndicator.setCurrentItem(position);
                if (mListener != null) {
                    mListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mViewPager.setAdapter(adapter.mPagerAdapter);
        mIndicator.setAdapter(adapter);
    }

    public void setPageOffscreenLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setCurrentItem(int item, boolean anim) {
        mViewPager.setCurrentItem(item, anim);
        // The indicator is set directly as well; when the page actually changes, onPageSelected
        // sets it again and reports the change to mListener.
        mIndicator.setCurrentItem(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Gives each page both its tab view and its fragment.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        /**
         * A FragmentPagerAdapter that forwards getItem and getCount to this class's abstract
         * methods; it is private and reaches the pager only through setAdapter().
         */
        private final FragmentPagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter calls this only when it holds no fragment yet for that
                    // position, so it is not called on every page visit.
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
