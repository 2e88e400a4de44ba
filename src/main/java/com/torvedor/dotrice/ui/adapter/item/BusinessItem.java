/*
 * Shows a business entry in a video-style or news-style layout and opens its url when tapped.
 * Entries with coin > 0 schedule a credit grant five seconds after the tap. If the user is not
 * logged in by then, a dialog offers login. Accepting registers this item on the default EventBus,
 * so the AddCoinEvent that follows login runs addCoin. addCoin grants the credit and asks the list
 * to refresh. mContext carries the last bound context to the delayed grant and to the event
 * handler.
 */
package com.torvedor.dotrice.ui.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.eventbus.AddCoinEvent;
import com.torvedor.dotrice.eventbus.RefreshListEvent;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.service.AddCreditService;
import com.torvedor.dotrice.ui.activity.LoginActivity;
import com.torvedor.dotrice.ui.adapter.ItemAdapter;
import com.torvedor.dotrice.ui.dialog.CommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List row for a Business entry; the layout chosen depends on the adapter's extra info passed in,
 * not on the data.
 */
public class BusinessItem extends BaseItem<Business> {

    /**
     * Set on every bind. The delayed grant and addCoin pass this field, not the click's context,
     * to AddCreditService, so they use whichever context bound this item last.
     */
    private Context mContext;
    private Random mRandom;

    /**
     * Prototype constructor for BaseItem.items. It has no data, and mRandom stays null here.
     */
    BusinessItem(){
    }

    public BusinessItem(Business business) {
        super(business);
        mRandom = new Random();
    }

    @Override
    public void onClick(View view, View.OnClickListener listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The video list's extra info gets the video-style layout and every other value gets the
        // news-style layout. onBindViewHolder picks the matching holder class by the same value.
        if(extraInfo == ItemAdapter.VIDEO){
            View view = inflater.inflate(R.layout.layout_video_business, parent, false);
            viewHolder = new VideoBusinessItemViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.layout_business_common, parent, false);
            viewHolder = new NewsBusinessItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, int extraInfo) {
        mContext = context;
        if(extraInfo == ItemAdapter.VIDEO){
            VideoBusinessItemViewHolder videoBusinessItemViewHolder = (VideoBusinessItemViewHolder)viewHolder;
            videoBusinessItemViewHolder.mBusinessIv.setImageURI(getData().icon);

            // Both branches set all three views' visibility. A recycled holder therefore never
            // keeps the other branch's state. Rewarded entries show only the image. Other entries
            // show the cover, the title and a fixed label in the play-count view.
            if(getData().coin > 0){
                videoBusinessItemViewHolder.mShareLayout.setVisibility(View.GONE);
                videoBusinessItemViewHolder.mCoverView.setVisibility(View.GONE);
                videoBusinessItemViewHolder.mVideoTitleTextView.setVisibility(View.GONE);
            }else{
                videoBusinessItemViewHolder.mShareLayout.setVisibility(View.VISIBLE);
                videoBusinessItemViewHolder.mCoverView.setVisibility(View.VISIBLE);
                videoBusinessItemViewHolder.mVideoTitleTextView.setVisibility(View.VISIBLE);
                videoBusinessItemViewHolder.mVideoTitleTextView.setText(getData().title);
                videoBusinessItemViewHolder.mPlayCountTextView.setText("广告");
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoBusinessItemViewHolder.mVideoLayout.getLayoutParams();
            // The video area height is 9/16 of the screen width. Multiplying before dividing keeps
            // precision: a width of 1080 gives 9720 / 16 = 607 px after integer division.
            params.height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;

        }else{
            NewsBusinessItemViewHolder newsBusinessItemViewHolder = (NewsBusinessItemViewHolder)viewHolder;
            newsBusinessItemViewHolder.mBusinessIv.setImageURI(getData().icon);
            newsBusinessItemViewHolder.mTitleTv.setText(getData().title);
            // A rewarded entry shows red text with the coin count inserted by %d, so coin 20 puts
            // 20 into the message. Other entries show a fixed label in gray. Both branches set the
            // color, so a recycled view never keeps the wrong one.
            if(getData().coin > 0){
                newsBusinessItemViewHolder.mAwardTv.setTextColor(context.getResources().getColor(R.color.red_d51d00));
                newsBusinessItemViewHolder.mAwardTv.setText(String.format("点击阅读可获%d金币",getData().coin));

            }else{
                newsBusinessItemViewHolder.mAwardTv.setTextColor(context.getResources().getColor(R.color.gray_4f));
                newsBusinessItemViewHolder.mAwardTv.setText("广告");
            }
        }

        // The listener is replaced on every bind. It opens the url through ACTION_VIEW with the
        // context given to this bind. Only rewarded entries schedule the grant.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getData().url)));
                if (getData().coin > 0) {
                    addCreditDelayed(context);
                }
            }
        });

    }

    /**
     * The dialog's text includes the coin amount. Cancel only dismisses the dialog, so the reward
     * from this tap is not granted. OK starts the login path.
     */
    private void showAddCreditDialog(final Context context){
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("提示");
        dialog.setContent(String.format("恭喜您获得%d的金币奖励，需要您登录后才能领取，是否现在登录并领取收益？",getData().coin));
        dialog.setOk("立即登录");
        dialog.setCancel("先不领取");

        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration must happen before login starts, or the AddCoinEvent posted after
                // login would reach no subscriber. addCoin removes this registration again.
                EventBus.getDefault().register(BusinessItem.this);
                LoginActivity.invoke(context,true);
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Waits 5000 ms (1000*5) on App.mainHandler. Login state is read when the runnable runs, not
     * at tap time. A logged-in user gets the grant directly, and anyone else gets the login
     * dialog.
     */
    private void addCreditDelayed(final Context context){
        App.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(!App.isLogin){
                    showAddCreditDialog(context);
                }else{
                    AddCreditService.invoke(mContext,getData());
                }
            }
        },1000*5);
    }



    /**
     * Delivered on the main thread, once: it grants the credit for this item's data and then asks
     * the list to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCoin(AddCoinEvent event){
        // Unregistering before granting means a later AddCoinEvent cannot grant this item's credit
        // a second time.
        EventBus.getDefault().unregister(this);
        AddCreditService.invoke(mContext,getData());
        // Posted only after the grant call, so list subscribers refresh after the credit request
        // has been issued.
        EventBus.getDefault().post(new RefreshListEvent());
    }

    /**
     * Holder for the news-style business layout created for lists other than the video list.
     */
    public static class NewsBusinessItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleTv;
        public SimpleDraweeView mBusinessIv;
        public TextView mAwardTv;

        public NewsBusinessItemViewHolder(View itemView) {
            super(itemView);
            mBusinessIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_bussiness);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_business_title);
            mAwardTv = (TextView) itemView.findViewById(R.id.tv_business_award);
        }
    }

    /**
     * Holder for the video-style business layout created for the video list.
     */
    public static class VideoBusinessItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * video  video 所在Layout start
         */
        public RelativeLayout mVideoLayout;
        public View mCoverView;
        public SimpleDraweeView mBusinessIv;
        public TextView mPlayCountTextView;
        public ImageView mShareBtn;
        public LinearLayout mShareLayout;
        public TextView mVideoTitleTextView;
        /**
         * video  video 所在Layout end
         */

        public VideoBusinessItemViewHolder(View itemView){
            super(itemView);
            // The view IDs come from layout_video_business. onCreateViewHolder creates this holder
            // only for ItemAdapter.VIDEO.
            mVideoLayout = (RelativeLayout) itemView.findViewById(R.id.video_relative_layout);
            mCoverView = itemView.findViewById(R.id.v_cover);
            mBusinessIv = (SimpleDraweeView) itemView.findViewById(R.id.iv_bussiness);
            mPlayCountTextView = (TextView) itemView.findViewById(R.id.play_count_text_view);
            mShareBtn = (ImageView) itemView.findViewById(R.id.button_share);
            mShareLayout = (LinearLayout) itemView.findViewById(R.id.layout_share);
            mVideoTitleTextView = (TextView) itemView.findViewById(R.id.video_title_text_view);
        }
    }
}
