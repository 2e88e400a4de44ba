/*
 * The app's name and version.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.utils.AndroidUtils;

public class AboutUsActivity extends BaseActivity {

    /**
     * Starts the screen from any Context; no extras are needed.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initUIViews() {
        TextView versionTv = (TextView) findViewById(R.id.tv_version);
        // BaseActivity calls initUIViews after setContentView, so tv_version exists by now. The
        // text is "版本 " followed by the app's version name.
        versionTv.setText("版本 " + AndroidUtils.getVersionName());
    }

    /**
     * The screen only displays text, so it has no listeners.
     */
    @Override
    public void registerListener() {
    }
}
