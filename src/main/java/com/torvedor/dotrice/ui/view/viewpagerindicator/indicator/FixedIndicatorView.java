/*
 * Tabs side by side, each the same width, or each as wide as its own view for ScrollIndicatorView.
 * The current tab is selected (its drawables show their selected state), gets the transition's
 * colour and size, and has the scroll bar drawn under it.
 */
package com.torvedor.dotrice.ui.view.viewpagerindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

/**
 * setAdapter() rebuilds one child per page and gives each a click listener that selects it and
 * then reports (position, previous) to mListener, which IndicatorViewPager uses to move its pager.
 * setCurrentItem() is the single place where selection changes: it marks the selected child,
 * applies the transition listener to every tab and invalidates, so that dispatchDraw() moves the
 * bar under mCurrentItem. mCurrentItem is -1 until an adapter is set, which dispatchDraw() treats
 * as having no tab to underline.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private final boolean mSplitEqually;
    /**
     * -1 means no tab is current; dispatchDraw() draws the bar only for an index inside
     * 0..childCount-1.
     */
    private int mCurrentItem = -1;
    private OnItemSelectedListener mListener;
    private OnTransitionTextListener mTransitionListener;
    private ColorBar mColorBar;
    private final Paint mBarPaint = new Paint();

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /**
     * Package-private so that ScrollIndicatorView can pass false, which makes each tab as wide as
     * its content.
     */
    FixedIndicatorView(Context context, AttributeSet attrs, boolean splitEqually) {
        super(context, attrs);
        mSplitEqually = splitEqually;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        removeAllViews();
        mCurrentItem = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is ever passed, so the adapter builds a fresh view for every tab.
            View tab = adapter.getViewForTab(i, null, this);
            // With width 0 and weight 1, three tabs in a 300px row each get 100px; otherwise each
            // tab takes its wrapped width.
            LayoutParams params = mSplitEqually
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous index is captured before setCurrentItem() overwrites it, so the
                    // listener gets the real previous tab, not the new one twice.
                    int pre = mCurrentItem;
                    setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onItemSelected(position, pre);
                    }
                }
            });
            addView(tab, params);
        }
        // The first tab starts selected; with no pages there is no child 0, so the range check in
        // dispatchDraw() skips the bar.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (mTransitionListener != null) {
                // Both the selected and the unselected tabs pass through the listener, so each
                // tab's style is reset on every change.
                mTransitionListener.onTransition(tab, i == item);
            }
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransitionListener = listener;
        // Re-applies the current state so the new colours and sizes show at once; while
        // mCurrentItem is -1 every tab gets the unselected style.
        setCurrentItem(mCurrentItem);
    }

    public void setScrollBar(ColorBar colorBar) {
        mColorBar = colorBar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mColorBar != null && mCurrentItem >= 0 && mCurrentItem < getChildCount()) {
            View tab = getChildAt(mCurrentItem);
            mBarPaint.setColor(mColorBar.getColor());
            // The bar matches the current tab's horizontal bounds and sits at the bottom of this
            // view, mColorBar.getHeight() pixels tall.
            canvas.drawRect(tab.getLeft(), getHeight() - mColorBar.getHeight(), tab.getRight(), getHeight(), mBarPaint);
        }
    }
}
