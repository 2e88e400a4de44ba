/*
 * Shows coin income records in a RecyclerView. Each row inflates adapter_coin_detail and at bind
 * time shows the income tag, the amount with a leading plus and the 金币 suffix, and the record's
 * creation time split into a date and a clock time. The list and the inflater come from
 * BaseRecyclerAdapter.
 */
package com.torvedor.dotrice.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.CoinDetailContent;
import com.torvedor.dotrice.ui.BaseRecyclerAdapter;
import com.torvedor.dotrice.utils.UnitUtils;

import java.text.SimpleDateFormat;

public class CoinDetailAdapter extends BaseRecyclerAdapter<CoinDetailContent.CoinDetail, CoinDetailAdapter.CoinDetailViewHolder> {

    public CoinDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public CoinDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinDetailViewHolder(mInflater.inflate(R.layout.adapter_coin_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(CoinDetailViewHolder holder, int position) {
        CoinDetailContent.CoinDetail coinDetail = mList.get(position);
        holder.mDescTv.setText(coinDetail.incomeTag);
        // An income of 5 shows as "+5金币".
        holder.mCoinTv.setText("+" + coinDetail.income + "金币");

        // The same createTime is formatted twice in the device's default time zone. A record from
        // 7 March at 09:05 shows "03-07" in the date field and "09:05" in the time field.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String date = sdf.format(coinDetail.createTime);
        holder.mDateTv.setText(date);

        sdf = new SimpleDateFormat("HH:mm");
        date = sdf.format(coinDetail.createTime);
        holder.mTimeTv.setText(date);
    }

    public class CoinDetailViewHolder extends RecyclerView.ViewHolder{

        public TextView mDescTv;
        public TextView mDateTv;
        public TextView mTimeTv;
        public TextView mCoinTv;

        public CoinDetailViewHolder(View itemView) {
            super(itemView);
            mDescTv = UnitUtils.getView(itemView, R.id.tv_desc);
            mDateTv = UnitUtils.getView(itemView, R.id.tv_date);
            mTimeTv = UnitUtils.getView(itemView, R.id.tv_time);
            mCoinTv = UnitUtils.getView(itemView, R.id.tv_coin);
        }
    }
}
