/*
 * Share to 微信朋友圈.
 */
package com.torvedor.dotrice.share;

import android.app.Activity;

import com.torvedor.dotrice.R;

/**
 * Uses the same WeChat package as ShareByWechat; only the moments name in EXTRA_TITLE differs.
 */
public class ShareByWechatMoments extends ShareByIntent {

    public ShareByWechatMoments(Activity activity) {
        super(activity, R.string.package_name_mm, R.string.wechatmoments);
    }
}
