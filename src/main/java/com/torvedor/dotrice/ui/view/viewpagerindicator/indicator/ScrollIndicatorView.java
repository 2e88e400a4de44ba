/*
 * Tabs as wide as their own views in a horizontal scroll, kept so that the current tab is in
 * sight.
 */
package com.torvedor.dotrice.ui.view.viewpagerindicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

/**
 * Holds one FixedIndicatorView built for tabs as wide as their content and forwards every
 * Indicator call to it. setCurrentItem() also scrolls, after layout, so that the chosen tab ends
 * up centred where the scroll range allows.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final FixedIndicatorView mTabs;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // false makes each tab wrap its content rather than share the width equally.
        mTabs = new FixedIndicatorView(context, null, false);
        // A wrap-content width lets the tab row grow wider than this view, which is what gives it
        // something to scroll.
        addView(mTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        mTabs.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        mTabs.setCurrentItem(item);
        final View tab = mTabs.getChildAt(item);
        // getChildAt() returns null for an index outside the tabs, and then there is nothing to
        // scroll to.
        if (tab != null) {
            // Posting runs the scroll after pending layout, so the tab's left and width are
            // measured values.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with a 300px view and a tab 100px wide at left 400 the
                    // target is 400 - (300 - 100) / 2 = 300; smoothScrollTo clamps targets below 0
                    // or past the end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mTabs.setOnItemSelectListener(listener);
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTabs.setOnTransitionListener(listener);
    }

    public void setScrollBar(ColorBar colorBar) {
        mTabs.setScrollBar(colorBar);
    }
}
