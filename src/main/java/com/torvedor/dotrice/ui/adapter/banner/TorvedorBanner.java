/*
 * A banner built from a picture URL alone. getBannerType and getTitle return null, so callers must
 * handle null for both. A click writes the URL to standard output, and instantiateItem does
 * nothing.
 */
package com.torvedor.dotrice.ui.adapter.banner;

public class TorvedorBanner implements BannerItem {

    private String pictureUrl;

    public TorvedorBanner(String pictureUrl){
        this.pictureUrl = pictureUrl;
    }

    @Override
    public BANNER getBannerType() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getPictureUrl() {
        return this.pictureUrl;
    }

    @Override
    public void onItemClick(Object... params) {
        System.out.println("devtag00000----> you click "+ pictureUrl);
    }

    @Override
    public void instantiateItem(Object... params) {

    }
}
