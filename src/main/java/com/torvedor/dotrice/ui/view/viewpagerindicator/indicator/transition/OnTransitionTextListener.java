/*
 * Gives the current tab's text its colour and size (sp), the other tabs theirs.
 */
package com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The setters return this so colour and size can be chained at setup; onTransition() styles only
 * tabs that are TextViews and leaves any other view unchanged. Until the setters are called the
 * fields keep Java's zero defaults: colour 0 and a size of 0 sp.
 */
public class OnTransitionTextListener {

    private int mSelectColor;
    private int mUnSelectColor;
    private float mSelectSize;
    private float mUnSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            TextView textView = (TextView) tab;
            textView.setTextColor(selected ? mSelectColor : mUnSelectColor);
            // COMPLEX_UNIT_SP makes the sizes scale with the user's font setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectSize : mUnSelectSize);
        }
    }
}
