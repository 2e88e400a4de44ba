/*
 * The app's folders under external storage: share pictures and downloads, made when missing.
 */
package com.torvedor.dotrice.utils;

import android.os.Environment;

import java.io.File;

/**
 * Both public folder getters go through getDir(), which builds the path under external storage,
 * creates it if missing and returns its absolute path.
 */
public class AppDirHelper {

    private static final String ROOT = "dotrice";

    public static String getShareImageDir() {
        return getDir("share_image");
    }

    public static String getDownloadDirectory() {
        return getDir("download");
    }

    public static String getFilePath(String dir, String name) {
        // Only joins the folder and the name into one path; it neither creates nor checks the
        // file.
        return new File(dir, name).getAbsolutePath();
    }

    private static String getDir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
        // mkdirs() also creates the root folder when it is missing.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
