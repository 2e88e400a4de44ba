/*
 * Generic feed list. initUIViews reads the header flag and category id from the arguments, wires
 * the RecyclerView, ItemAdapter and swipe layout, sends the first request and registers with
 * EventBus. Subclasses implement requestData, which can read mOffset and mCategoryId, and
 * convertType, which splits a response into ads, data and shares lists. onSuccessInMainThread
 * prefetches every share image, hands all three lists to the adapter and advances the offset. The
 * scroll listener, swipe gestures, refresh event and response callbacks all share mRefresh and
 * mIsLoading, and every success or error response resets both.
 */
package com.torvedor.dotrice.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.eventbus.RefreshListEvent;
import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.model.torvedor.TorvedorResponse;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.service.ImageDownloadService;
import com.torvedor.dotrice.ui.adapter.ItemAdapter;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.view.DividerLine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ItemListFragment<T extends TorvedorResponse> extends BaseFragment
        implements OnLoadMoreListener, OnRefreshListener, ConvertCallback<T> {
    /**
     * Request offset: reset to 0 on refresh and raised after each successful response.
     */
    protected int mOffset = 0;
    protected String mCategoryId;
    private RecyclerView mRecyclerView;
    private ItemAdapter mItemAdapter;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Read from the "header" argument and passed to the adapter when it is built, so changing it
     * later has no effect on that adapter.
     */
    private boolean mHasHeader;
    /**
     * Set by onRefresh and cleared by the next response; it tells the adapter whether the result
     * comes from a refresh.
     */
    private boolean mRefresh;
    /**
     * Blocks the scroll trigger from starting another load-more while a request is pending.
     */
    private boolean mIsLoading = false;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean mAdapterInit = false;
    private boolean mClear;

    @Override
    public int getContentView() {
        return R.layout.fragment_list_template;
    }

    @Override
    public void initUIViews() {
        // Must run before the adapter is built, because the adapter takes mHasHeader.
        getBundles();
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mSwipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.swipe_to_load_layout);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mItemAdapter = new ItemAdapter(getActivity(), mHasHeader);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setAdapter(mItemAdapter);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(DividerLine.getDefaultLine());
        // The first request goes out before the scroll listener and the EventBus registration are
        // in place.
        requestData();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                // Fires only when the last visible row is exactly six from the end: with 20 items
                // that is position 14. A scroll that jumps past that position does not trigger
                // here, and mIsLoading stops repeat calls until a response arrives.
                if (lastPosition == mItemAdapter.getItemCount() - 6 && !mIsLoading) {
                    mIsLoading = true;
                    Log.d("zyl", "onloadMore");
                    onLoadMore();
                }
            }
        });
        // Registered with EventBus here, until onDestroy; RefreshListEvent then triggers a full
        // refresh on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        mClear = true;
        onRefresh();
    }

    private void getBundles() {
        Bundle bundle = getArguments();
        // Without arguments both fields keep their defaults: no header and a null category id.
        if (bundle != null) {
            mHasHeader = bundle.getBoolean("header");
            mCategoryId = bundle.getString("id");
        }
    }

    public void beforeRequestData() {
        mIsLoading = true;
    }

    /**
     * Stops both swipe indicators, whichever gesture started the request, and clears mIsLoading.
     */
    public void afterRequestData() {
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
        mIsLoading = false;
    }

    @Override
    public void registerListener() {

    }

    @Override
    public void onLoadMore() {
        mRefresh = false;
        requestData();
    }

    @Override
    public void onRefresh() {
        mRefresh = true;
        // The offset is reset before requestData, so the subclass requests from the start.
        mOffset = 0;
        requestData();
    }

    public abstract void requestData();

    @Override
    public void onSuccessInMainThread(T response) {
        mIsLoading = false;
        TorvedorResponse<List<ItemConvert>, List<ItemConvert>, List<ItemConvert>> result = convertType(response);
        // Each share item is cast to ShareBean, so the shares list must hold only ShareBean
        // objects or a ClassCastException is thrown. Each image url starts ImageDownloadService
        // with the local path that ShareBean derives from that url.
        if (result.shares != null) {
            for (ItemConvert shareItem : result.shares) {
                List<String> images = ((ShareBean) shareItem).images;
                if (images != null) {
                    for (String url : images) {
                        ImageDownloadService.invokeImageDownloadService(url, ShareBean.getImagePath(url));
                    }
                }
            }
        }
        // mRefresh is passed for both trailing flags of addItems, so both are true only for the
        // response to a refresh.
        mItemAdapter.addItems(result.ads, result.data, result.shares, mRefresh, mRefresh);
        // The offset moves by 10 per success, regardless of how many items arrived, for
        // example 0, 10, 20.
        mOffset = mOffset + 10;
        // Cleared so the next response counts as a non-refresh unless onRefresh runs again first.
        mRefresh = false;
        afterRequestData();
    }

    @Override
    public void onErrorInMainThread(int errorCode, String failString) {
        // On failure mOffset is left unchanged, so the next load-more asks for the same offset
        // again.
        mIsLoading = false;
        mRefresh = false;
        afterRequestData();

    }

    @Override
    public void onProgressInMainThread(int progress, long bytesWritten, long totalSize) {

    }

    public abstract TorvedorResponse<List<ItemConvert>, List<ItemConvert>, List<ItemConvert>> convertType(T response);

    /**
     * Both getters read mItemAdapter, which is null until initUIViews runs, so calling getItems
     * before that throws NullPointerException.
     */
    public List<BaseItem> getItems() {
        return mItemAdapter.getItems();
    }

    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }
}
