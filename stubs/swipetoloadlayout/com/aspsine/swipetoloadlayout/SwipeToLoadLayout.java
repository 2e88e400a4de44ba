/*
 * Stand-in for the SwipeToLoadLayout library, which no registry here serves. Wraps one scrolling
 * view (its first child): a pull down while that view is at its top refreshes, a pull up while it
 * is at its end loads more. The view follows the finger; setRefreshing(false) and
 * setLoadingMore(false) end a refresh or a load.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    private final float mTriggerOffset;
    private float mDownY;
    private boolean mDragging;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Only stores the flag in this stub, while the library also scrolls its header and target to
     * match the new state.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /**
     * Takes the first child as the scrolling view, unlike the SwipeToLoadLayout library, which
     * looks up the child with the id swipe_target and also lays out header and footer views that
     * this stub lacks.
     */
    private View getTarget() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = canStart(event.getY() - mDownY);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || canStart(dy)) {
                    mDragging = true;
                    getTarget().setTranslationY(dy * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getTarget().setTranslationY(0);
                if (mDragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    release(dy * DRAG_RATE);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canStart(float dy) {
        View target = getTarget();
        if (target == null || mRefreshing || mLoadingMore || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        return dy > 0 ? !target.canScrollVertically(-1) : !target.canScrollVertically(1);
    }

    private void release(float offset) {
        if (offset >= mTriggerOffset && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh();
        } else if (offset <= -mTriggerOffset && mLoadMoreListener != null) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
