/*
 * Shows news as scrollable category tabs above a ViewPager, with one NewsTabFragment page per
 * category. initUIViews styles the tab indicator and then requests the category list. The tabs and
 * pages are created only in the success callback, which stores the list in mCategoryList and
 * attaches the adapter. The adapter reads that shared list for the page count, the tab titles and
 * each page's category id. If the request fails, no adapter is ever set.
 */
package com.torvedor.dotrice.ui.fragment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.torvedor.CategoryContent;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.torvedor.dotrice.ui.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;
import com.torvedor.dotrice.utils.UnitUtils;

import java.util.List;

/**
 * 新闻 fragment
 */
public class NewsFragment extends BaseFragment {

    private ScrollIndicatorView mScrollIndicatorView;
    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;
    private List<CategoryContent.Category> mCategoryList;

    public int getContentView() {
        return R.layout.fragment_news;
    }

    public void initUIViews() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.moretab_viewPager);
        mScrollIndicatorView = (ScrollIndicatorView) mRootView.findViewById(R.id.scroll_indicator);
        // Sets the tab text transition to the white and gray_e5 colours and to the sizes 15.6 and
        // 13.
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.white), getResources().getColor(R.color.gray_e5))
                .setSize(15.6f, 13));
        mScrollIndicatorView.setScrollBar(new ColorBar(mContext, getResources().getColor(R.color.white), 4));

        // ViewPager keeps two pages on each side of the current one alive, so nearby categories
        // are not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        // The categories are requested only once the indicator and pager are configured, because
        // the success callback attaches the adapter to them.
        requestCategory();
    }

    public void registerListener() {

    }

    /**
     * 获取新闻分类列表
     */
    private void requestCategory() {
        ApiManager.requestCategory(
                new JsonConvert<CategoryContent>(
                        new ConvertCallback<CategoryContent>() {

                            @Override
                            public void onProgressInMainThread(int progress,
                                                               long currentBytes, long totalBytes) {

                            }

                            @Override
                            public void onSuccessInMainThread(CategoryContent response) {
                                // The list is assigned before the adapter is created, so getCount
                                // never reads a null mCategoryList.
                                mCategoryList = response.mCategoryList;
                                indicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
                                // The pages are fragments nested in this one, so they go through
                                // the child fragment manager.
                                indicatorViewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
                            }

                            @Override
                            public void onErrorInMainThread(int status, String msg) {
                            }
                        }) {
                }
        );
    }

    private class CategoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view if there is one; the inflated layout's root must be a
            // TextView, because it is cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_news_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mCategoryList.get(position).name);
            // The tab width is the measured text width times 1.3 plus 15dp of padding. For
            // example, 100px of text on a screen where 15dp is 45px gives 130 + 45 = 175px.
            int width = getTextWidth(textView);
            int padding = UnitUtils.dpToPx(mContext.getApplicationContext(), 15);
            textView.setWidth((int) (width * 1.3f) + padding);
            return convertView;
        }

        //测量文字宽度，用于调整顶部导航栏标签的宽度
        private int getTextWidth(TextView textView) {
            // A null view measures as zero width.
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Adds left to width to get the right edge of the glyph bounds, which counts any
            // offset at the start of the text.
            return bounds.left + bounds.width();
        }


        @Override
        public Fragment getFragmentForPage(int position) {
            // Only the first category page is created with the header flag set to true.
            if (position == 0) {
                return NewsTabFragment.newInstance(true, mCategoryList.get(position).id);
            }
            return NewsTabFragment.newInstance(false, mCategoryList.get(position).id);
        }
    }
}
