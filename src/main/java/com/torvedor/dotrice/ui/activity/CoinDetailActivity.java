/*
 * The logged-in user's coin income records from the server.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.torvedor.CoinDetailContent;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.ui.adapter.CoinDetailAdapter;
import com.torvedor.dotrice.ui.view.DividerLine;
import com.torvedor.dotrice.utils.UnitUtils;

public class CoinDetailActivity extends BaseActivity {

    private CoinDetailAdapter mCoinDetailAdapter;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, CoinDetailActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_coin_detail;
    }

    @Override
    public void initUIViews() {
        // The adapter is attached before the request is sent, so the reply always finds it ready.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(DividerLine.getDefaultLine());
        mCoinDetailAdapter = new CoinDetailAdapter(this);
        recyclerView.setAdapter(mCoinDetailAdapter);
        // getCoinDetail reads App.userInfo.userId, so this screen may only open for a logged-in
        // user. The request starts once, when the views are built.
        ApiManager.getCoinDetail(new JsonConvert<CoinDetailContent>(new ConvertCallback<CoinDetailContent>() {
            @Override
            public void onSuccessInMainThread(CoinDetailContent response) {
                // Only status 200 fills the list. setList replaces the rows, and a null list
                // leaves the screen empty.
                if (response.status == 200) {
                    mCoinDetailAdapter.setList(response.coinDetailList);
                } else {
                    // Any other status shows the server's message and leaves the list as it was.
                    UnitUtils.showShotBottomToast(response.message);
                }
            }

            @Override
            public void onErrorInMainThread(int code, String msg) {
                // Every transport or conversion error shows one fixed toast.
                UnitUtils.showShotBottomToast("金币明细获取失败");
            }

            @Override
            public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
            }
        }) {
        });
    }

    @Override
    public void registerListener() {
    }
}
