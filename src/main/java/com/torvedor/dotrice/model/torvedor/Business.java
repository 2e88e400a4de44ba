/*
 * Gson-mapped server entry with an id, title, link, icon and coin count, which turns itself into a
 * BusinessItem for list display. Gson reads each field only when it honors the Expose annotation,
 * and it uses the JSON key named in SerializedName.
 */
package com.torvedor.dotrice.model.torvedor;

import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.adapter.item.BusinessItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Business implements ItemConvert, Serializable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("index")
    public int index;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("coin")
    public int coin;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("createTime")
    public long createTime;

    @Override
    public String toString() {
        return "";
    }

    @Override
    public BaseItem convertItem() {
        // Passes this instance itself, so the item shows exactly this object.
        return new BusinessItem(this);
    }
}
