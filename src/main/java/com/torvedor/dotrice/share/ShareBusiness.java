/*
 * Shares a share item to the target its type names: as text, or with the pictures that
 * ImageDownloadService saved for it.
 */
package com.torvedor.dotrice.share;

import android.app.Activity;

import com.torvedor.dotrice.model.torvedor.ShareBean;

public class ShareBusiness {

    /**
     * Picks the target from shareBean.type, then sends either text or the saved pictures. An
     * unknown type shares nothing and shows nothing.
     */
    public static void share(ShareBean shareBean, Activity activity) {
        IShare share;
        switch (shareBean.type) {
            case ShareBean.TYPE_SHARE_WX:
                share = new ShareByWechat(activity);
                break;
            case ShareBean.TYPE_SHARE_WXP:
                share = new ShareByWechatMoments(activity);
                break;
            case ShareBean.TYPE_SHARE_QQ:
                share = new ShareByQQ(activity);
                break;
            case ShareBean.TYPE_SHARE_QZ:
                share = new ShareByQzone(activity);
                break;
            default:
                return;
        }
        // Text-only shares carry the link, title, desc and icon. Every other kind sends the local
        // picture files joined with ";".
        if (shareBean.getShareEnum() == ShareBean.ShareEnum.SHARE_TEXT_ONLEY) {
            share.shareTextByTencentSdk(shareBean.url, shareBean.title, shareBean.desc, shareBean.icon, shareBean.type);
        } else {
            // The files must already have been saved by ImageDownloadService. shareImages builds
            // file Uris without checking that the files exist.
            share.shareImages(shareBean.title, shareBean.desc, shareBean.concatImageUrl());
        }
    }
}
