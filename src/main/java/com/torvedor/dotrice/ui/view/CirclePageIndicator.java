/*
 * A dot per page of a ViewPager, centred in a row; the current page's dot is filled.
 */
package com.torvedor.dotrice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per adapter page, filled for the pager's current item and outlined for the
 * rest; setViewPager() attaches a page listener that invalidates on every selection, so the dots
 * follow swipes.
 */
public class CirclePageIndicator extends View {

    private ViewPager mViewPager;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // A stroke of one density unit gives the outlined dots a 1dp ring on any screen.
        mStrokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Adds its own page listener beside the pager's others.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    /**
     * Reports 0 with no pager or no adapter, so onDraw draws nothing and never reaches mViewPager.
     */
    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Size comes from the view's height: with height 40 the radius is 10 and the centres are
        // 30 apart; with width 200 and 3 pages left = (200 - 60) / 2 = 70, giving centres 70, 100
        // and 130, centred on 100.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float left = (getWidth() - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            Paint paint = i == mViewPager.getCurrentItem() ? mFillPaint : mStrokePaint;
            canvas.drawCircle(left + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
