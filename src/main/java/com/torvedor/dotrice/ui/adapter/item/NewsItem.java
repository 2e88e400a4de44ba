/*
 * A single-image news row. Binding shows the first entry of images, the title and a formatted read
 * count. A tap opens the News in CommonWebViewActivity, using the context passed to the bind. The
 * constructor without arguments builds the data-less prototype in BaseItem.items.
 */
package com.torvedor.dotrice.ui.adapter.item;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.News;
import com.torvedor.dotrice.ui.activity.CommonWebViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewsItem extends BaseItem<News>{

    /**
     * Prototype constructor for BaseItem.items, so getData() returns null on this instance.
     */
    NewsItem(){

    }

    public NewsItem(News news){
        super(news);
    }

    @Override
    public void onClick(View view, View.OnClickListener listener) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_news_common,parent,false);
        return new NewsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, int extraInfo) {
        NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) viewHolder;

        // When images is null or empty the image view is cleared, so a recycled view doesn't keep
        // a picture from an earlier row.
        if(getData().images != null  && getData().images.length > 0){
            newsItemViewHolder.mNewsIv.setImageURI(Uri.parse(getData().images[0]));
        } else {
            newsItemViewHolder.mNewsIv.setImageURI((Uri) null);
        }

        newsItemViewHolder.mTitleTv.setText(getData().title);
        // The read count fills the %d slot ahead of a fixed suffix, so a readCount of 1200 shows
        // 1200 followed by that suffix.
        newsItemViewHolder.mReadCountTv.setText(String.format("%d次阅读",
                getData().readCount));
        // The listener is replaced on every bind and reads getData() only when tapped, so it opens
        // whatever News the item holds at that moment.
        newsItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                News news = getData();
                CommonWebViewActivity.invoke(context,news);
            }
        });
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mNewsIv;
        public TextView mTitleTv;
        public TextView mReadCountTv;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            // The view IDs come from layout_news_common, which onCreateViewHolder inflates.
            mNewsIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_news);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mReadCountTv = (TextView) itemView.findViewById(R.id.tv_read_count);
        }
    }
}
