/*
 * Base for dialogs that do nothing on show, cancel or dismiss once their owning Activity is
 * missing or finishing. Each constructor walks the given context down through ContextWrapper
 * layers to find an Activity and records it as owner. show, cancel and dismiss check that owner
 * first and silently do nothing when it is null or finishing. A dialog built from a context with
 * no Activity behind it therefore never appears.
 */
package com.torvedor.dotrice.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

public  abstract class BaseDialog extends Dialog {
    protected BaseDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        resolveOwnerActivity(context);
    }

    protected BaseDialog(Context context) {
        super(context);
        resolveOwnerActivity(context);
    }

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
        resolveOwnerActivity(context);
    }

    @Override
    public void dismiss() {
        if (isActivityValid(getOwnerActivity())) {
            // Any exception from the platform dismiss is swallowed, so a dismiss that coincides
            // with window teardown does not crash.
            try {
                super.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void cancel() {
        if (isActivityValid(getOwnerActivity())) {
            super.cancel();
        }
    }

    @Override
    public void show() {
        if (isActivityValid(getOwnerActivity())) {
            super.show();
        }
    }

    private void resolveOwnerActivity(Context context) {
        Activity activity = getAssociatedActivity(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }
    }

    public static boolean isActivityValid(Activity activity) {
        return (activity != null && !activity.isFinishing());
    }

    public static Activity getAssociatedActivity(Context context) {
        Activity activity = null;
        // Unwraps one layer per pass: a ContextThemeWrapper around an Activity yields the Activity
        // on the second pass. A context that is neither an Activity nor a wrapper ends the loop,
        // and the method returns null.
        while (activity == null && context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        return activity;
    }
}
