/*
 * A bar of one colour and height that the indicator draws under the current tab.
 */
package com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.slidebar;

import android.content.Context;

public class ColorBar {

    private final int mColor;
    private final int mHeight;

    public ColorBar(Context context, int color, int height) {
        mColor = color;
        mHeight = height;
    }

    public int getColor() {
        return mColor;
    }

    public int getHeight() {
        return mHeight;
    }
}
