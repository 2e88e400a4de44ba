/*
 * A row inviting the user to share. Binding shows the ShareBean's desc as the title and its icon
 * as the image. A tap hands the ShareBean to ShareBusiness.share together with the bound context,
 * cast to an Activity. The constructor without arguments builds the data-less prototype in
 * BaseItem.items.
 */
package com.torvedor.dotrice.ui.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.share.ShareBusiness;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareItem extends BaseItem<ShareBean> {

    /**
     * Prototype constructor for BaseItem.items, so this instance carries no ShareBean.
     */
    ShareItem(){

    }

    public ShareItem(ShareBean shareBean){
        super(shareBean);
    }

    @Override
    public void onClick(View view, View.OnClickListener listener) {

    }

    @Override
    public void onBindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, int extraInfo) {
        ShareViewHolder shareViewHolder = (ShareViewHolder) viewHolder;
        // The desc field, not a title field, fills the title view.
        shareViewHolder.mShareTitleTv.setText(getData().desc);
        shareViewHolder.mShareView.setImageURI(getData().icon);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast happens at tap time. If the bound context is not an Activity,
                // ClassCastException is thrown then, not during binding.
                ShareBusiness.share(getData(),(Activity) context);            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // This layout must provide the tv_share_title and iv_share views that ShareViewHolder
        // looks up.
        View view = inflater.inflate(R.layout.layout_business_share,parent,false);
        return new ShareViewHolder(view);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {

        public TextView mShareTitleTv;
        public SimpleDraweeView mShareView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            mShareTitleTv = (TextView) itemView.findViewById(R.id.tv_share_title);
            mShareView = (SimpleDraweeView) itemView.findViewById(R.id.iv_share);
        }
    }
}
