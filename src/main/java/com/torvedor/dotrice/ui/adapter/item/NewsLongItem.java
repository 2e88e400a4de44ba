/*
 * A news row with three images. Binding shows the title, the formatted read count and the first
 * three image URLs. A tap opens the News in CommonWebViewActivity with the context passed to the
 * bind. The constructor without arguments builds the data-less prototype in BaseItem.items.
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

public class NewsLongItem extends BaseItem<News>{

    /**
     * Prototype constructor for BaseItem.items, with no News.
     */
    NewsLongItem(){

    }

    public NewsLongItem(News news){
        super(news);
    }

    @Override
    public void onClick(View view, View.OnClickListener listener) {

    }

    @Override
    public void onBindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, int extraInfo) {
        NewsLongItemViewHolder newsLongItemViewHolder =(NewsLongItemViewHolder) viewHolder;
        newsLongItemViewHolder.mTitleTv.setText(getData().title);
        // The read count fills the %d slot ahead of a fixed suffix. For example, 35 shows 35
        // followed by that suffix.
        newsLongItemViewHolder.mReadCountTv.setText(String.format("%d次阅读",
                getData().readCount));

        // Precondition: images must be non-null and hold at least three URLs. Entries 0, 1 and 2
        // go to the first, second and third views in that order. A null array throws
        // NullPointerException, and fewer entries throw ArrayIndexOutOfBoundsException.
        newsLongItemViewHolder.mNewsOneIv.setImageURI(Uri.parse(getData().images[0]));
        newsLongItemViewHolder.mNewsTwoIv.setImageURI(Uri.parse(getData().images[1]));
        newsLongItemViewHolder.mNewsThreeIv.setImageURI(Uri.parse(getData().images[2]));

        // The listener is replaced on every bind and reads getData() at tap time, so it never
        // opens a stale News.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                News news = getData();
                CommonWebViewActivity.invoke(context,news);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // This layout must contain the three image IDs and the two text IDs that the holder looks
        // up.
        View view = inflater.inflate(R.layout.layout_news_three_image,parent,false);
        return new NewsLongItemViewHolder(view);
    }

    public static class NewsLongItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleTv;
        public TextView mReadCountTv;
        public SimpleDraweeView mNewsOneIv;
        public SimpleDraweeView mNewsTwoIv;
        public SimpleDraweeView mNewsThreeIv;

        public NewsLongItemViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mReadCountTv = (TextView) itemView.findViewById(R.id.tv_read_count);

            mNewsOneIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_news_one);
            mNewsTwoIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_news_two);
            mNewsThreeIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_news_three);
        }
    }


}
