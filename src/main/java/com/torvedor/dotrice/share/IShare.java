/*
 * A share target. The Tencent SDKs are not to be had here, so each target hands the share to its
 * app as an Android Intent. images holds the picture the QQ share shows.
 */
package com.torvedor.dotrice.share;

import com.torvedor.dotrice.netconnection.ApiManager;

public interface IShare {

    String[] images = {ApiManager.BASE_URL + "/files/share_logo.png"};

    /**
     * type is the SDK's share kind, which an Intent has no use for.
     */
    void shareTextByTencentSdk(String url, String title, String desc, String imageUrl, int type);

    /**
     * imagePaths: local files joined with ";", as ShareBean.concatImageUrl gives them.
     */
    void shareImages(String title, String desc, String imagePaths);
}
