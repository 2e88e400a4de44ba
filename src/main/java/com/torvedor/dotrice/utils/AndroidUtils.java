/*
 * Static helpers that read device and app facts through the Application object from
 * App.getApplication(): build fields, the Android ID, screen metrics, package version data,
 * whether other apps are installed, and the analytics channel. Screen density is read once and
 * kept in a static field, so later getDensity calls skip the resource lookup. Lookups that fail
 * give a fallback of an empty string, 0 or false instead of throwing.
 */
package com.torvedor.dotrice.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torvedor.dotrice.App;
import com.umeng.analytics.AnalyticsConfig;

public class AndroidUtils {

    public static float getDensity() {
        // A density of 0 marks "not read yet"; the first call fills the field from the display
        // metrics and later calls return the stored value.
        if (density == 0) {
            Resources resources = App.getApplication().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获得手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获得手机制造厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获得android id
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(App.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获得Android OS版本
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获得API版本
     */
    public static String getApiVersion() {
        // Concatenating with an empty string turns the int level into text, for example 30 becomes
        // "30".
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * Cache for getDensity; it starts at 0 so the first call knows it must load the real value.
     */
    private static float density = 0;


    /**
     * 获得屏幕像素
     */
    public static String getScreenSize() {
        // Stays empty when no display metrics are available.
        String result = "";
        DisplayMetrics dm = App.getApplication().getResources().getDisplayMetrics();
        if (dm != null) {
            // Width first, then height, joined by '*', for example "1080*1920".
            result = dm.widthPixels + "*" + dm.heightPixels;
        }

        return result;
    }

    /**
     * 获得应用版本名
     */
    public static String getVersionName() {
        String result = "";
        PackageManager pm = App.getApplication().getPackageManager();
        PackageInfo pi = null;
        try {
            // If the app's own package is not found, the caller gets an empty string instead of an
            // exception.
            pi = pm.getPackageInfo(App.getApplication().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        if (pi == null) return result;
        result = pi.versionName;
        return result;
    }

    /**
     * 获得应用版本号
     */
    public static int getVersionCode() {
        int result = 0;
        PackageManager pm = App.getApplication().getPackageManager();
        PackageInfo pi = null;
        try {
            // Same lookup as getVersionName, but failure gives 0.
            pi = pm.getPackageInfo(App.getApplication().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        if (pi == null) return result;
        result = pi.versionCode;
        return result;
    }

    /**
     * Takes one package name or a comma-separated list and returns true as soon as any one of them
     * is installed; a null or empty argument gives false.
     */
    public static boolean checkAppInstalled(String packageName) {
        boolean result = false;
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = App.getApplication().getPackageManager();
            // Each part is trimmed before the lookup, so "a.b, c.d" checks "a.b" and then "c.d".
            String[] installPacks = packageName.split("\\,");
            for (int i = 0; i < installPacks.length; i++) {
                try {
                    // A missing package throws NameNotFoundException; the empty catch lets the
                    // loop go on to the next name.
                    PackageInfo packageInfo = packageManager.getPackageInfo(installPacks[i].trim(), 0);
                    if (packageInfo != null) {
                        result = true;
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return result;
    }

    public static String getUmengChannel() {
        // Reads the channel value from the analytics library's AnalyticsConfig for this
        // application.
        return AnalyticsConfig.getChannel(App.getApplication());
    }

}
