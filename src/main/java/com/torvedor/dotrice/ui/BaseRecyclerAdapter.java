/*
 * A RecyclerView adapter over a list of T; subclasses create and bind the rows.
 */
package com.torvedor.dotrice.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The adapter's own list. setList copies into it, so later changes to the caller's list show
     * only after another setList.
     */
    protected List<T> mList = new ArrayList<>();
    protected LayoutInflater mInflater;

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole content, treats null as empty, and always redraws every row.
     */
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
