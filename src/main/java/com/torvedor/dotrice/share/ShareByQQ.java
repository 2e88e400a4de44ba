/*
 * Share to QQ好友.
 */
package com.torvedor.dotrice.share;

import android.app.Activity;

import com.torvedor.dotrice.R;

/**
 * QQ friend target: the QQ package, with the QQ name as EXTRA_TITLE.
 */
public class ShareByQQ extends ShareByIntent {

    public ShareByQQ(Activity activity) {
        super(activity, R.string.package_name_qq, R.string.qq);
    }
}
