/*
 * Base for paged list fragments. initUIViews wires the RecyclerView with a vertical linear layout
 * and registers this fragment for the swipe layout's pull-to-refresh and load-more gestures. Each
 * path sets mPageNo before calling the subclass's getData: a refresh or first load resets it to 0,
 * and load more raises it by one. Only a refresh passes true, so getData can tell a
 * pull-to-refresh apart from the other two paths.
 */
package com.torvedor.dotrice.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvedor.dotrice.R;

public abstract class BaseListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    protected int mPageNo = 0;
    protected RecyclerView mRecyclerView;
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Default page size for subclasses; this class itself never reads it.
     */
    protected int PAGE_SIZE = 20;

    @Override
    public void initUIViews() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mSwipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.swipe_to_load_layout);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    protected void loadFirstData() {
        mPageNo = 0;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        mPageNo++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        mPageNo = 0;
        getData(true);
    }

    protected abstract void getData(boolean isRefresh);
}
