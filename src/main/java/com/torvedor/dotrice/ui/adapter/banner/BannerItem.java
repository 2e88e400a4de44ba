/*
 * Contract for banner entries: each gives a type, a title and a picture URL, and handles clicks
 * and page instantiation with untyped arguments.
 */
package com.torvedor.dotrice.ui.adapter.banner;

public interface BannerItem {

    enum BANNER{
        COOHUA,BAIDU,GDT;
    }

    BannerItem.BANNER getBannerType();

    String getTitle();

    String getPictureUrl();

    void onItemClick(Object... params);

    void instantiateItem(Object... params);

}
