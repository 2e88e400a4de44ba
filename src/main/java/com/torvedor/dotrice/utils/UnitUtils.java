/*
 * Small helpers the screens share: a short toast, a typed view lookup, dp to px, MD5 and the
 * password encoding that login and register send.
 */
package com.torvedor.dotrice.utils;

import android.content.Context;
import android.view.View;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UnitUtils {

    public static void showShotBottomToast(String message) {
        ToastUtils.showBottomToastAtShortTime(message);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String stringMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password is never sent as typed: the server receives and stores its MD5.
     */
    public static String passwordEncode(String password) {
        return stringMd5(password);
    }
}
