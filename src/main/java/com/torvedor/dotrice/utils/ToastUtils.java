/*
 * Shows toasts with the application context, passing each one to ThreadUtils.runInMainThread
 * inside an Executable, so these methods can be called from any thread. Overloads that take a
 * string resource id look the text up before dispatching. Bottom toasts keep the default toast
 * position; the top variant moves the toast to the top centre, and the centred variant centres the
 * text inside the default toast view.
 */
package com.torvedor.dotrice.utils;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.torvedor.dotrice.App;

public class ToastUtils {

    public static void showBottomToastAtLongTime(final int strid) {
        showBottomToast(App.getApplication().getString(strid), Toast.LENGTH_LONG);
    }

    public static void showBottomToastAtShortTime(final int strid) {
        showBottomToast(App.getApplication().getString(strid), Toast.LENGTH_SHORT);
    }

    public static void showBottomToastAtShortTime(final String str) {
        showBottomToast(str, Toast.LENGTH_SHORT);
    }

    public static void showBottomToastAtLongTime(final String str) {
        showBottomToast(str, Toast.LENGTH_LONG);
    }

    public static void showBottomToastAtLongTimeAndTextCenter(final String str) {
        ThreadUtils.runInMainThread(new Executable() {
            @Override
            protected void execute() {
                // 将系统Toast的文字居中显示
                Toast toast=Toast.makeText(App.getApplication(), str, Toast.LENGTH_LONG);
                // Looks up the platform's "message" view id, the text view inside the default
                // toast layout that makeText just built, so its text can be centred.
                int textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
                TextView textview = (TextView) toast.getView().findViewById(textview_id);
                textview.setGravity(Gravity.CENTER);
                toast.show();
            }
        });

    }

    public static void showTopToast(final int resId, final int duration) {
        // The resource id becomes text on the calling thread; only showing the toast is sent to
        // the main thread.
        String content = App.getApplication().getString(resId);
        showTopToast(content, duration);
    }

    private static void showBottomToast(final String str, final int timeType) {
        ThreadUtils.runInMainThread(new Executable() {
            @Override
            protected void execute() {
                // timeType is passed straight to Toast, so callers pass Toast.LENGTH_SHORT or
                // Toast.LENGTH_LONG.
                Toast.makeText(App.getApplication(), str, timeType).show();
            }
        });
    }

    public static void showTopToast(final CharSequence text, final int duration) {

        ThreadUtils.runInMainThread(new Executable() {

            @Override
            protected void execute() {
                Toast mToast = Toast.makeText(App.getApplication(), text, duration);

                // Places the toast at the top, centred horizontally, and 100 pixels down from the
                // top edge.
                mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);

                mToast.setView(mToast.getView());
                mToast.show();
            }
        });
    }

}
