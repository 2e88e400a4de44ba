/*
 * The app's stored settings: the login of the last user, as the JSON that LoginActivity saves.
 */
package com.torvedor.dotrice.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvedor.dotrice.App;

public class PreferenceHelper {

    private static final String NAME = "dotrice";
    private static final String KEY_LOGIN_INFO = "login_info";

    private static SharedPreferences getPreferences() {
        return App.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setLoginInfo(String loginInfo) {
        getPreferences().edit().putString(KEY_LOGIN_INFO, loginInfo).apply();
    }

    public static String getLoginInfo() {
        return getPreferences().getString(KEY_LOGIN_INFO, "");
    }
}
