/*
 * A ViewPager that turns to the next page, after the last back to the first, every interval.
 */
package com.torvedor.dotrice.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Cycles pages with one Runnable that re-posts itself on the view's own handler every mInterval
 * milliseconds; startAutoScroll() schedules its first run.
 */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 3000;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // The modulo wraps the last page to the first: with 3 pages and page 2 showing, (2
                // + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // The task reschedules itself even with fewer than two pages, so scrolling starts once
            // the adapter gains pages.
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        // Removing the task first keeps repeated calls from stacking several loops.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }
}
