/*
 * A thin grey line under each row of a RecyclerView.
 */
package com.torvedor.dotrice.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reserves mSize pixels under every row in getItemOffsets() and paints that strip in onDraw(), so
 * the line fills space that no row covers.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    public DividerLine(int color, int size) {
        mPaint.setColor(color);
        mSize = size;
    }

    public static DividerLine getDefaultLine() {
        // A one-pixel light grey line.
        return new DividerLine(0xFFE5E5E5, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so every row, the last included, gets a line beneath it.
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans the RecyclerView's width inside its left and right padding and runs from the
            // child's bottom down mSize pixels.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
        }
    }
}
