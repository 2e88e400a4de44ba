/*
 * Shows the video feed list, paging ten items at a time from the current offset with no category
 * filter. convertType copies the ads, videos and shares into ItemConvert lists for the base list.
 * A static sInstance gives other code access to the live fragment.
 */
package com.torvedor.dotrice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.model.torvedor.TorvedorResponse;
import com.torvedor.dotrice.model.torvedor.TorvedorVideo;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.ui.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表界面
 */

public class VideoFragment extends ItemListFragment<TorvedorResponse<List<Business>, List<TorvedorVideo>, List<ShareBean>>> {
    /**
     * Points to the most recently created instance, until that instance is destroyed.
     */
    public static VideoFragment sInstance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every new instance replaces the reference, so the most recently created fragment wins.
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance from clearing a newer one. For example, if A
        // is created, then B (sInstance = B), then A is destroyed, sInstance stays B.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void initUIViews() {
        super.initUIViews();
        // Marks the adapter as the video list's, after the base initUIViews has created the
        // adapter.
        getItemAdapter().setExtraInfo(ItemAdapter.VIDEO);
    }

    @Override
    public void requestData() {
        beforeRequestData();
        // Unlike the news tabs, this request takes only the offset and a page size of 10.
        ApiManager.requestVideoFeedsAsync(mOffset, 10,
                new JsonConvert<TorvedorResponse<List<Business>, List<TorvedorVideo>, List<ShareBean>>>(this) {
                });
    }

    /**
     * Convert type
     */
    @Override
    public TorvedorResponse<List<ItemConvert>, List<ItemConvert>, List<ItemConvert>> convertType(
            TorvedorResponse<List<Business>, List<TorvedorVideo>, List<ShareBean>> response) {

        // This follows the same rules as the news conversion: null or empty lists become empty
        // ItemConvert lists, the order is kept, and the result's three fields are never null.
        // TorvedorVideo must be an ItemConvert type for the data list copy to compile.
        List<Business> ads = response.ads;
        List<TorvedorVideo> data = response.data;
        List<ShareBean> shares = response.shares;

        List<ItemConvert> adsConvertList = new ArrayList<>();
        List<ItemConvert> dataConvertList = new ArrayList<>();
        List<ItemConvert> shareConvertList = new ArrayList<>();

        if (data != null && data.size() > 0) {
            //item数据
            for (TorvedorVideo video : data) {
                dataConvertList.add(video);
            }
        }

        if (ads != null && ads.size() > 0) {
            //广告数据
            for (Business business : ads) {
                adsConvertList.add(business);
            }
        }

        if (shares != null && shares.size() > 0) {
            //分享数据
            for (ShareBean shareBean : shares) {
                shareConvertList.add(shareBean);
            }
        }

        TorvedorResponse<List<ItemConvert>, List<ItemConvert>, List<ItemConvert>> dataConvert =
                new TorvedorResponse<>();
        dataConvert.ads = adsConvertList;
        dataConvert.data = dataConvertList;
        dataConvert.shares = shareConvertList;
        return dataConvert;
    }
}
