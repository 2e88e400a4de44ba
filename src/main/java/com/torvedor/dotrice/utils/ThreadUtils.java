/*
 * Runs work on the main thread: at once when already there, else posted to it.
 */
package com.torvedor.dotrice.utils;

import android.os.Looper;

import com.torvedor.dotrice.App;

public class ThreadUtils {

    public static void runInMainThread(Executable executable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executable.run();
        } else {
            App.mainHandler.post(executable);
        }
    }
}
