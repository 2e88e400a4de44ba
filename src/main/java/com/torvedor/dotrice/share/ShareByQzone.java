/*
 * Share to QQ空间.
 */
package com.torvedor.dotrice.share;

import android.app.Activity;

import com.torvedor.dotrice.R;

/**
 * Uses the same QQ package as ShareByQQ; only the qzone name in EXTRA_TITLE differs.
 */
public class ShareByQzone extends ShareByIntent {

    public ShareByQzone(Activity activity) {
        super(activity, R.string.package_name_qq, R.string.qzone);
    }
}
