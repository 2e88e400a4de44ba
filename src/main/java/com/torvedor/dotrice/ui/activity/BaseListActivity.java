/*
 * Paged list screen, the activity twin of BaseListFragment: mPageNo counts pages from 0, refresh
 * resets it and load-more steps it by one.
 */
package com.torvedor.dotrice.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvedor.dotrice.R;

public abstract class BaseListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * A page index, not an item offset: 0 is the first page.
     */
    protected int mPageNo = 0;
    protected RecyclerView mRecyclerView;
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Twenty items a page. The field isn't final, so a subclass can change it.
     */
    protected int PAGE_SIZE = 20;

    /**
     * The subclass layout must contain the ids swipe_target and swipe_to_load_layout, or these
     * lookups return null.
     */
    @Override
    public void initUIViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The first load starts at page 0 but is not marked as a refresh.
     */
    protected void loadFirstData() {
        mPageNo = 0;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // The page number rises before the request, so a failed load still leaves it advanced.
        mPageNo++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        mPageNo = 0;
        // true tells getData that this is a pull-to-refresh, so the subclass can replace the rows
        // instead of adding to them.
        getData(true);
    }

    protected abstract void getData(boolean isRefresh);
}
