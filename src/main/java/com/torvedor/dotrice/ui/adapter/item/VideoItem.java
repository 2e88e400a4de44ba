/*
 * Binds one video entry to a list row. onCreateViewHolder inflates the row layout and wraps it in
 * VideoHolder, which looks up the child views once. onBindViewHolder then fills those views from
 * the item's VideoDisplayable and sets the item itself as click listener on the image and the
 * share button. A tap on the image passes the view's context to the data's onItemClick, and a tap
 * on the share button opens a ShareGridViewDialog. Binding must follow creation, because
 * onBindViewHolder casts the holder it receives to VideoHolder.
 */
package com.torvedor.dotrice.ui.adapter.item;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.VideoDisplayable;
import com.torvedor.dotrice.ui.dialog.ShareGridViewDialog;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoItem extends BaseItem<VideoDisplayable> implements View.OnClickListener {
    public VideoItem(VideoDisplayable data) {
        super(data);
    }

    /**
     * Package-private, so only code in this package can create an item without passing data.
     */
    VideoItem() {
    }

    /**
     * This two-argument onClick from the base class does nothing here; clicks are handled by the
     * single-argument onClick below, which onBindViewHolder registers.
     */
    @Override
    public void onClick(View v, final View.OnClickListener listener) {
    }

    @Override
    public void onBindViewHolder(Context ctx, RecyclerView.ViewHolder holder, int extraInfo) {
        // The cast holds only for holders created by this class's onCreateViewHolder; a holder of
        // any other type throws ClassCastException.
        VideoHolder viewHolder = (VideoHolder)holder;
        // The same item object listens to both views, and onClick tells them apart by view id.
        viewHolder.simpleDraweeView.setOnClickListener(this);
        viewHolder.mShareImageView.setOnClickListener(this);
        viewHolder.simpleDraweeView.setImageURI(Uri.parse(getData().getImageUrl()));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.mVideoRelativeLayout.getLayoutParams();
        // The height is locked to a 16:9 ratio of the screen width, for example 1080 px wide gives
        // 1080 * 9 / 16 = 607 px after integer division. The params object is mutated in place and
        // requestLayout is not called; the new height applies on the next layout pass.
        layoutParams.height = ctx.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        viewHolder.mVideoTitleTextView.setText(getData().getTitle());
        viewHolder.mVideoDurationTextView.setText(getData().getFormatDuration());
        viewHolder.mPlayCountTextView.setText(getData().getPlayNum());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_video, parent, false);
        return new VideoHolder(view);
    }



    /**
     * Looks up the row's child views by id once at construction, so each bind reuses the
     * references instead of searching again.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView simpleDraweeView;
        public ImageView mShareImageView;
        public RelativeLayout mVideoRelativeLayout;
        public TextView mVideoTitleTextView;
        public TextView mVideoDurationTextView;
        public TextView mPlayCountTextView;
        public VideoHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.draweeView);
            mShareImageView = (ImageView) itemView.findViewById(R.id.button_share);
            mVideoRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.video_relative_layout);
            mVideoTitleTextView = (TextView) itemView.findViewById(R.id.video_title_text_view);
            mVideoDurationTextView = (TextView) itemView.findViewById(R.id.video_duration_text_view);
            mPlayCountTextView = (TextView) itemView.findViewById(R.id.play_count_text_view);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the image and the share button get this listener, so every tap other than one on
        // the image opens the share dialog.
        if (view.getId() == R.id.draweeView) {
            VideoDisplayable videoDisplayable = getData();
            videoDisplayable.onItemClick(view.getContext());
        } else {
            ShareGridViewDialog shareGridViewDialog = new ShareGridViewDialog(view.getContext());
            shareGridViewDialog.show();
        }
    }
}
