/*
 * Sets a new password for a phone number; the next login takes it.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.utils.UnitUtils;

/**
 * Reuses RegisterActivity's phone and password form, changing only the button text, the server
 * path and what happens afterwards.
 */
public class FindPasswordActivity extends RegisterActivity {

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, FindPasswordActivity.class));
    }

    @Override
    protected String getSubmitText() {
        return "设置新密码";
    }

    @Override
    protected String getPath() {
        // sendAccount appends this path to BASE_URL.
        return "/api/user/v1/password";
    }

    @Override
    protected void onAccountDone(UserContent response) {
        // Only shows a toast and closes; App.isLogin is not set here, so the user still has to log
        // in.
        UnitUtils.showShotBottomToast("新密码已设置，请登录");
        finish();
    }
}
