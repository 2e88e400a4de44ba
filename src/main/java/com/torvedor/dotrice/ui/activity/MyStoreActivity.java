/*
 * Shows the user's saved news items as a paged list read from the local StoreDao table rather than
 * from the network. Each stored row keeps its news item as JSON, which getData turns back into
 * News objects and adds to the ItemAdapter. BaseListActivity supplies the RecyclerView, the swipe
 * layout, the page number and the page size that drive the paging.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.db.dao.StoreDao;
import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.model.torvedor.News;
import com.torvedor.dotrice.model.torvedor.StoreModel;
import com.torvedor.dotrice.ui.adapter.ItemAdapter;
import com.torvedor.dotrice.ui.view.DividerLine;
import com.torvedor.dotrice.utils.UnitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyStoreActivity extends BaseListActivity {

    private ItemAdapter mItemAdapter;
    List<ItemConvert> mList;
    private Gson mGson;

    @Override
    public int getContentView() {
        return R.layout.activity_my_store;
    }

    @Override
    public void initUIViews() {
        super.initUIViews();

        mList = new ArrayList<>();
        mGson = new Gson();
        mItemAdapter = new ItemAdapter(this, false);
        mRecyclerView.setAdapter(mItemAdapter);
        mRecyclerView.addItemDecoration(DividerLine.getDefaultLine());

        loadFirstData();
    }

    @Override
    public void registerListener() {

    }

    @Override
    protected void getData(boolean isRefresh) {

        // Offset-based paging: with a PAGE_SIZE of 10 and mPageNo 2, rows 20 to 29 are requested.
        List<StoreModel> storeModelList = StoreDao.getInstance().getListByLimit(PAGE_SIZE, mPageNo * PAGE_SIZE);
        // Both indicators are stopped before the result is checked, so a failed or empty load does
        // not leave a spinner running.
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        if(storeModelList != null && storeModelList.size() > 0){

            // Page 0 clears the list first, so loading the first page again does not keep the
            // previous items.
            if(mPageNo == 0){

                mList.clear();
            }

            for(StoreModel storeModel:storeModelList){

                // Each row's newsContent must be JSON that Gson can map to News.
                mList.add(mGson.fromJson(storeModel.newsContent, News.class));
            }

            mItemAdapter.addItems(null,mList, null, false, true);
        } else {

            // With no rows, page 0 means nothing has been saved yet, while any later page means
            // the end of the list has been reached.
            if(mPageNo == 0){

                UnitUtils.showShotBottomToast("您还没有收藏任何内容");
            } else {

                UnitUtils.showShotBottomToast("没有更多数据了");
            }
        }
    }

    public static void invoke(Context context) {

            Intent intent = new Intent(context, MyStoreActivity.class);
            context.startActivity(intent);

    }
}
