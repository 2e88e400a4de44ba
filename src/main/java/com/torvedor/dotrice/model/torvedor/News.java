/*
 * Gson-mapped news entry that picks its list item layout from how many images it has. toString
 * prints every field and uses Arrays.toString, so the images array shows its contents rather than
 * an identity hash.
 */
package com.torvedor.dotrice.model.torvedor;

import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.adapter.item.NewsItem;
import com.torvedor.dotrice.ui.adapter.item.NewsLongItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class News implements ItemConvert, Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("images")
    public String[] images;

    @Expose
    @SerializedName("readCount")
    public int readCount;


    @Override
    public String toString() {
        return "News{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", images=" + Arrays.toString(images) +
                ", readCount=" + readCount +
                '}';
    }

    @Override
    public BaseItem convertItem() {

        // More than two images selects NewsLongItem, and a null array or up to two images selects
        // NewsItem. For example, three images give the long layout and two give the plain one.
        return images != null && images.length > 2 ? new NewsLongItem(this) : new NewsItem(this);
    }
}
