/*
 * A header row that hosts a banner pager with automatic scrolling and a circle page indicator. All
 * setup happens once, in the holder's constructor. It builds a list of two banners with fixed
 * picture URLs, an adapter, a 3000 ms interval, a page listener and the indicator, then starts
 * scrolling. Binding ignores the NewsHeader data and only installs a click listener that does
 * nothing.
 */
package com.torvedor.dotrice.ui.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.NewsHeader;
import com.torvedor.dotrice.ui.adapter.BannerAdapter;
import com.torvedor.dotrice.ui.adapter.banner.BannerItem;
import com.torvedor.dotrice.ui.adapter.banner.TorvedorBanner;
import com.torvedor.dotrice.ui.view.AutoScrollViewPager;
import com.torvedor.dotrice.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HeaderItem extends BaseItem<NewsHeader> {

    /**
     * Prototype constructor for BaseItem.items, with no header data.
     */
    HeaderItem(){
    }

    public HeaderItem(NewsHeader newsHeader) {
        super(newsHeader);
    }

    @Override
    public void onClick(View view, View.OnClickListener listener) {

    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int extraInfo) {
        // The listener has an empty body, so the row becomes clickable but a tap has no effect. It
        // replaces the null listener that the holder's constructor sets.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_news_header,parent,false);
        return new HeaderViewHolder(view);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public CirclePageIndicator mPageIndicator;
        public AutoScrollViewPager autoScrollViewPager;
        public BannerAdapter bannerAdapter;

        /**
         * This runs once for each created holder, so every new header holder gets its own adapter
         * and its own auto-scroll. Rebinding never resets the banners.
         */
        public HeaderViewHolder(final View v) {
            super(v);

            // The parent's context must be an Activity, or this cast throws ClassCastException
            // while the holder is being created.
            bannerAdapter = new BannerAdapter((Activity) v.getContext());
            autoScrollViewPager =(AutoScrollViewPager) v.findViewById(R.id.viewpager_banner);

            List<BannerItem> items = new ArrayList<>();
            String headerUrl1 = "http://images.example/upload/cfc33ff7-5e7e-405a-bf6b-1c3f80c420ac.jpg";
            String headerUrl2 = "http://images.example/upload/1080_1800/h/fb327220-756d-45c3-a948-4ed0ae0a7803.jpg";
            items.add(new TorvedorBanner(headerUrl1));
            items.add(new TorvedorBanner(headerUrl2));
            bannerAdapter.setListData(items);

            autoScrollViewPager.setAdapter(bannerAdapter);
            // The pager moves to the next page every 3000 ms.
            autoScrollViewPager.setInterval(3000);
            autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // When a page becomes selected, its banner gets instantiateItem with the pager
                    // as its argument. A position with no item returns early. For TorvedorBanner
                    // the call does nothing.
                    BannerItem commercialBannerItem = bannerAdapter.getItem(position);
                    if(commercialBannerItem == null){
                        return;
                    }

                    commercialBannerItem.instantiateItem(autoScrollViewPager);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mPageIndicator = (CirclePageIndicator) v.findViewById(R.id.pageIndicator);
            // The adapter is set on the pager before the pager is handed to the indicator.
            mPageIndicator.setViewPager(autoScrollViewPager);

            // Scrolling starts only after the adapter, listener and indicator are attached.
            autoScrollViewPager.startAutoScroll();

            v.setOnClickListener(null);
        }
    }
}
