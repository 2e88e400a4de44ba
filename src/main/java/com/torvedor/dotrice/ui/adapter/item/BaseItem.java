/*
 * Base for typed list rows. Each subclass holds one data object and can create and bind its own
 * RecyclerView holder. A static table keeps one data-less prototype of each subclass, and a row's
 * index in that table is its item type. getItemType maps any instance back to its type by class
 * name, and getAbstractItem maps a type back to its prototype.
 */
package com.torvedor.dotrice.ui.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItem<T> {

    private
    T mData;

    private int mItemType;

    /**
     * Holds one prototype for each row class, with no data. The array index is the item type, so
     * reordering or inserting entries changes every type number after that point.
     */
    static BaseItem[] items;

    static {
        items = new BaseItem[]{
            new HeaderItem(), new NewsItem(), new NewsLongItem(), new BusinessItem(),
            new ShareItem(), new VideoItem()
        };
        // Only the prototypes get mItemType set. An instance built with data keeps the default 0
        // and depends on getItemType's lookup instead. For example, NewsLongItem sits at index 2
        // here.
        for(int i=0; i<items.length; i++){
            items[i].setItemType(i);
        }
    }

    /**
     * Used only to build the prototypes in items, so mData stays null on them.
     */
    BaseItem(){};

    public BaseItem(T data){
        mData = data;
    }

    /**
     * Returns the shared prototype, not a new object. A type outside 0..items.length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static BaseItem getAbstractItem(int itemType){
        return items[itemType];
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    /**
     * Compares class names with the prototypes and returns the matching prototype's index. For
     * example, new NewsLongItem(news) returns 2 even though its own mItemType is 0. A class with
     * no prototype in items throws IllegalArgumentException.
     */
    public int getItemType() {
        for(BaseItem item: items){
            if(item.getClass().getName().equals(this.getClass().getName())){
                return item.mItemType;
            }
        }
        throw new IllegalArgumentException();
    }

    private void setItemType(int itemType) {
        mItemType = itemType;
    }

    /**
     * 设置 itemView 显示内容
     * @param context
     * @param viewHolder
     * @param extraInfo
     */
    public abstract void onBindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int extraInfo);

    /**
     * 设置 itemView 点击事件
     * @param view
     * @param listener
     */
    public abstract void onClick(View view, View.OnClickListener listener);

    /**
     * 创建 itemView
     * @param parent
     * @param extraInfo
     * @return
     */
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int extraInfo);
}
