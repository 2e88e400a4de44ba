/*
 * Lists related videos for JiecaoVideoDetailActivity in a RecyclerView. addList replaces the
 * content, and onBindViewHolder fills in the title, thumbnail, play count and duration and tags
 * the row with its VideoDisplayable. The click listener set when the row is created reads that tag
 * back and asks the activity to play it. getItemViewType returns TYPE_VIDEO for every position, so
 * every row is created through the video branch.
 */
package com.torvedor.dotrice.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.VideoDisplayable;
import com.torvedor.dotrice.ui.activity.JiecaoVideoDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoDisplayable> mList = new ArrayList<>();
    private JiecaoVideoDetailActivity jiecaoVideoDetailActivity;

    public final static int TYPE_BUSINESS_SHARE = 0;
    public final static int TYPE_VIDEO = 1;

    public VideoDetailItemAdapter(JiecaoVideoDetailActivity jiecaoVideoDetailActivity) {
        this.jiecaoVideoDetailActivity = jiecaoVideoDetailActivity;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list are not
     * seen until addList is called again.
     */
    public void addList(List<VideoDisplayable> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_detail, parent, false);
            // The listener is attached once per created view but reads the tag on each click, so a
            // recycled row plays the video it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDisplayable videoDisplayable = (VideoDisplayable) v.getTag();
                    jiecaoVideoDetailActivity.playUrl(videoDisplayable);
                }
            });
            viewHolder = new VideoDetailViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_detail_share, parent, false);
            viewHolder = new BusinessShareViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only video holders are filled in; a BusinessShareViewHolder keeps its inflated layout
        // unchanged.
        if (holder instanceof VideoDetailViewHolder) {
            VideoDetailViewHolder videoDetailViewHolder = (VideoDetailViewHolder) holder;
            VideoDisplayable videoDisplayable = mList.get(position);
            videoDetailViewHolder.mVideoDescription.setText(videoDisplayable.getTitle());
            videoDetailViewHolder.mSimpleDraweeView.setImageURI(Uri.parse(videoDisplayable.getImageUrl()));
            videoDetailViewHolder.mPlayCountTextView.setText(videoDisplayable.getPlayNum());
            videoDetailViewHolder.mTimeTextView.setText(videoDisplayable.getFormatDuration());
            // The click listener set in onCreateViewHolder reads this tag.
            videoDetailViewHolder.itemView.setTag(videoDisplayable);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_VIDEO;
    }

    /**
     * Holder for the item_video_detail_share layout that exposes its image_share container.
     */
    public static class BusinessShareViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;

        public BusinessShareViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.image_share);
        }
    }

    /**
     * Holder for one video row; its views are looked up once here, so binding does not search the
     * view tree again.
     */
    public static class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView mVideoDescription;
        public SimpleDraweeView mSimpleDraweeView;
        public TextView mPlayCountTextView;
        public TextView mTimeTextView;

        public VideoDetailViewHolder(View itemView) {
            super(itemView);
            mVideoDescription = (TextView) itemView.findViewById(R.id.video_description);
            mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            mPlayCountTextView = (TextView) itemView.findViewById(R.id.play_count_text_view);
            mTimeTextView = (TextView) itemView.findViewById(R.id.text_view_duration);
        }
    }

}
