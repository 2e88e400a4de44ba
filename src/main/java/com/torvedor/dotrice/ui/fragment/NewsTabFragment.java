/*
 * One news category page: newInstance stores a header flag and a category id as arguments, and
 * requestData fetches the page at the current offset. convertType then copies each typed list in
 * the response into the generic ItemConvert lists used by the base list.
 */
package com.torvedor.dotrice.ui.fragment;

import android.os.Bundle;

import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.model.torvedor.TorvedorResponse;
import com.torvedor.dotrice.model.torvedor.News;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.netconnection.ApiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻tab界面
 */
public class NewsTabFragment extends ItemListFragment<TorvedorResponse<List<Business>, List<News>, List<ShareBean>>> {

    /**
     * Stores the flag under "header" and the category id under "id" in the fragment's arguments,
     * so they survive when the fragment is re-created.
     */
    public static NewsTabFragment newInstance(boolean header, String id) {
        NewsTabFragment fragment = new NewsTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("header", header);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestData() {
        // beforeRequestData runs before each request is sent.
        beforeRequestData();
        // Requests ten items per page; the offset and category id come from the base list
        // fragment.
        ApiManager.requestNewsAsync(mOffset, 10, mCategoryId,
                new JsonConvert<TorvedorResponse<List<Business>, List<News>, List<ShareBean>>>(this) {
                });
    }

    /**
     * Convert type
     */
    @Override
    public TorvedorResponse<List<ItemConvert>, List<ItemConvert>, List<ItemConvert>>
    convertType(TorvedorResponse<List<Business>, List<News>, List<ShareBean>> response) {
        // Each typed list is copied element by element into a list of ItemConvert, keeping the
        // server order. A null or empty list becomes an empty list, never null, so all three
        // fields of the result are always set. The copy compiles only because News, Business and
        // ShareBean are each ItemConvert types.
        List<Business> ads = response.ads;
        List<News> data = response.data;
        List<ShareBean> shares = response.shares;

        List<ItemConvert> adsConvertList = new ArrayList<>();
        List<ItemConvert> dataConvertList = new ArrayList<>();
        List<ItemConvert> shareConvertList = new ArrayList<>();

        if (data != null && data.size() > 0) {
            //item数据
            for (News news : data) {
                dataConvertList.add(news);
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

        // Returns a new response object with the converted lists; the incoming response is not
        // modified.
        TorvedorResponse<List<ItemConvert>, List<ItemConvert>, List<ItemConvert>> dataConvert =
                new TorvedorResponse<>();
        dataConvert.ads = adsConvertList;
        dataConvert.data = dataConvertList;
        dataConvert.shares = shareConvertList;
        return dataConvert;
    }
}
