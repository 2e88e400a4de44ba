/*
 * Sends a share to one app's package as ACTION_SEND (text) or ACTION_SEND_MULTIPLE (pictures),
 * with the target's name as EXTRA_TITLE; a toast instead when that app isn't installed.
 */
package com.torvedor.dotrice.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.utils.AndroidUtils;
import com.torvedor.dotrice.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Subclasses only choose the package and target-name string ids; all the Intent building and
 * sending happens here.
 */
public abstract class ShareByIntent implements IShare {

    private final Activity mActivity;
    private final int mPackageNameId;
    private final int mTargetNameId;

    /**
     * Package-private, so only targets in this package can supply the ids.
     */
    ShareByIntent(Activity activity, int packageNameId, int targetNameId) {
        mActivity = activity;
        mPackageNameId = packageNameId;
        mTargetNameId = targetNameId;
    }

    @Override
    public void shareTextByTencentSdk(String url, String title, String desc, String imageUrl, int type) {
        Intent intent = newIntent(Intent.ACTION_SEND, "text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // For title "A", desc "B" and url "C", the text is "A\nB\nC".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        if (imageUrl != null) {
            // imageUrl is passed on as a parsed Uri, exactly as given; no file is downloaded for
            // it.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        start(intent);
    }

    @Override
    public void shareImages(String title, String desc, String imagePaths) {
        ArrayList<Uri> uris = new ArrayList<>();
        // "a.jpg;b.jpg" gives two file Uris. An empty string still gives one entry, with an empty
        // path.
        for (String path : imagePaths.split(";")) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = newIntent(Intent.ACTION_SEND_MULTIPLE, "image/*");
        // Only desc goes along as text; title is not used for picture shares.
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(intent);
    }

    /** Hands the share on when the target's app is installed, as the share dialog checks; else says so. */
    private void start(Intent intent) {
        // Checks the package that newIntent set, so the Intent is only sent when that one app is
        // present.
        if (AndroidUtils.checkAppInstalled(intent.getPackage())) {
            mActivity.startActivity(intent);
        } else {
            // The toast names WeChat for the mm package and QQ for any other, so a Qzone share
            // also reports QQ missing.
            ToastUtils.showBottomToastAtShortTime("没有安装" + mActivity.getString(mPackageNameId == R.string.package_name_mm ? R.string.wechat : R.string.qq));
        }
    }

    private Intent newIntent(String action, String type) {
        Intent intent = new Intent(action);
        intent.setType(type);
        // Fixing the package sends the Intent straight to that app, with no chooser.
        intent.setPackage(mActivity.getString(mPackageNameId));
        intent.putExtra(Intent.EXTRA_TITLE, mActivity.getString(mTargetNameId));
        return intent;
    }
}
