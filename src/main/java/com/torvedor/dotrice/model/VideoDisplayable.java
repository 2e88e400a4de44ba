/*
 * Adds the title, URLs, labels and click action that a video entry shows on top of item
 * conversion.
 */
package com.torvedor.dotrice.model;

import android.content.Context;

public interface VideoDisplayable extends ItemConvert {
    String getTitle();

    String getImageUrl();

    String getPlayUrl();

    String getPlayNum();

    String getFormatDuration();

    void onItemClick(Context context);
}
