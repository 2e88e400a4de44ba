/*
 * Backs a RecyclerView with a list of BaseItem objects; each item reports its own view type and
 * binds itself, and BaseItem.getAbstractItem turns a view type back into a holder factory. When
 * built with header set, a HeaderItem stays at index 0: the constructor adds it, a clear adds it
 * back, and a refresh inserts new items just below it. mExtraInfo is passed to every holder
 * creation and bind, so setExtraInfo should be called before items are shown.
 */
package com.torvedor.dotrice.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.model.torvedor.NewsHeader;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.adapter.item.HeaderItem;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int VIDEO = 1;
    public final static int NEWS = VIDEO + 1;
    private List<BaseItem> mItems = new ArrayList<>();
    private int mExtraInfo;
    private boolean mHeader = false;
    private Activity mActivity;

    public ItemAdapter(Activity activity, boolean header) {
        mHeader = header;
        mActivity = activity;
        if (header)
            addHeader();
    }

    private void addHeader() {
        mItems.add(new HeaderItem(new NewsHeader()));
    }

    /**
     * An empty or null datas list changes nothing, even if clear is set; each business and share
     * item goes among the page's new items at its own index (past the end: at the end).
     */
    public void addItems(List<ItemConvert> businesses, List<ItemConvert> datas, List<ItemConvert> shares, boolean refresh, boolean clear) {
        if (datas == null || datas.size() == 0) {
            return;
        }

        // Order matters: data items are placed first, then business items at their indices, then
        // share items, so a share's index counts the businesses already inserted. With three data
        // items, a business at index 1 gives [d0, B, d1, d2], and a share at index 10 lands at the
        // end. Each entry in businesses must be a Business and each in shares a ShareBean, or the
        // casts throw.
        List<BaseItem> newItems = new ArrayList<>();
        for (ItemConvert data : datas) {
            newItems.add(data.convertItem());
        }
        if (businesses != null) {
            for (ItemConvert business : businesses) {
                newItems.add(Math.min(((Business) business).index, newItems.size()), business.convertItem());
            }
        }
        if (shares != null) {
            for (ItemConvert share : shares) {
                newItems.add(Math.min(((ShareBean) share).index, newItems.size()), share.convertItem());
            }
        }

        if (clear) {
            mItems.clear();
            if (mHeader)
                addHeader();
        }
        // A refresh puts the new items at the top, below the header when there is one; otherwise
        // they are appended after the existing items.
        if (refresh) {
            if (mHeader) {
                mItems.addAll(1, newItems);
            }else{
                mItems.addAll(0, newItems);
            }
        } else {
            mItems.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseItem.getAbstractItem(viewType).onCreateViewHolder(parent, mExtraInfo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        mItems.get(position).onBindViewHolder(mActivity, holder, mExtraInfo);
    }

    @Override
    public int getItemViewType(int position) {
        System.out.println("debugtag1234----->" + mItems.get(position).getClass());
        return mItems.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        for (BaseItem item : mItems) {
            System.out.println("debugtag1234----->" + item);
        }

        return mItems.size();
    }

    /**
     * Returns the live list, so changes made through it need a notify call before the view shows
     * them.
     */
    public List<BaseItem> getItems() {
        return mItems;
    }

    public void setExtraInfo(int extraInfo) {
        this.mExtraInfo = extraInfo;
    }
}
