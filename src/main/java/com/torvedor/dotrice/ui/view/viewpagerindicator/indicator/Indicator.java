/*
 * A row of tabs that IndicatorViewPager keeps in step with its ViewPager.
 */
package com.torvedor.dotrice.ui.view.viewpagerindicator.indicator;

public interface Indicator {

    /**
     * Builds one tab view per page from the adapter.
     */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(int select, int preSelect);
    }
}
