/*
 * Share to 微信好友.
 */
package com.torvedor.dotrice.share;

import android.app.Activity;

import com.torvedor.dotrice.R;

/**
 * WeChat friend target: the WeChat package, with the WeChat name as EXTRA_TITLE.
 */
public class ShareByWechat extends ShareByIntent {

    public ShareByWechat(Activity activity) {
        super(activity, R.string.package_name_mm, R.string.wechat);
    }
}
