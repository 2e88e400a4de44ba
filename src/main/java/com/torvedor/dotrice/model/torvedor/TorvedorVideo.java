/*
 * Video record that feeds the video list and the detail screen through VideoDisplayable. Its
 * getters adapt raw fields for display: the first image, the first play URL, a play-count label
 * and a duration normalized to mm:ss. On click it gathers the videos that follow it in
 * VideoFragment's shared item list and opens the detail screen with them. Equality compares only
 * id.
 */
package com.torvedor.dotrice.model.torvedor;

import android.content.Context;

import com.torvedor.dotrice.model.VideoDisplayable;
import com.torvedor.dotrice.ui.activity.JiecaoVideoDetailActivity;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.adapter.item.VideoItem;
import com.torvedor.dotrice.ui.fragment.VideoFragment;
import com.torvedor.dotrice.utils.SerializableList;

import java.util.ArrayList;
import java.util.List;

public class TorvedorVideo implements VideoDisplayable {
    public String id;
    public String name;
    public String source;
    public String sourceVideoId;
    public int width;
    public int height;
    public String duration;

    public List<String> images;
    public List<String> playUrls;
    public List<String> downloadUrls;
    public int playNum;

    @Override
    public String toString() {
        return "TorvedorVideo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", sourceVideoId='" + sourceVideoId + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", duration='" + duration + '\'' +
                ", images=" + images +
                ", playUrls=" + playUrls +
                ", downloadUrls=" + downloadUrls +
                '}';
    }

    @Override
    public BaseItem convertItem() {
        return new VideoItem(this);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getImageUrl() {
        // Returns the first entry, so the list must be non-null and non-empty or the call throws.
        return images.get(0);
    }

    @Override
    public String getPlayUrl() {
        return playUrls.get(0);
    }

    @Override
    public String getPlayNum() {
        // Appends the label for plays, so 25 becomes "25次播放".
        return playNum + "次播放";
    }

    @Override
    public String getFormatDuration() {
        String formatDuration;
        // Text that already contains a colon is treated as formatted and returned unchanged.
        if (duration.contains(":")) {
            formatDuration = duration;
        } else { // duration in seconds, format as mm:ss
            // Otherwise the text must parse as whole seconds, and parseInt throws
            // NumberFormatException on anything else.
            int time = Integer.parseInt(duration);

            // For example, 125 gives minute 2 and second 5, printed "02:05". 754 gives "12:34",
            // and minutes above 99 simply print with more digits.
            int minute = time / 60;
            int second = time - minute * 60;

            formatDuration = "";

            if (minute < 10) {
                formatDuration += "0" + minute;
            } else {
                formatDuration += minute;
            }

            if (second < 10) {
                formatDuration += ":0" + second;
            } else {
                formatDuration += ":" + second;
            }
        }
        return formatDuration;
    }

    @Override
    public void onItemClick(Context context) {
        // Reads the static VideoFragment instance, so that fragment must exist before a click is
        // handled.
        List<BaseItem> items = VideoFragment.sInstance.getItems();

        List<VideoDisplayable> videoItems = new ArrayList<>();

        // collect the videos that follow this one in the list
        boolean record = false;
        for (BaseItem baseItem : items) {

            if (baseItem instanceof VideoItem) {

                if (record) {
                    videoItems.add(((VideoItem) baseItem).getData());
                }

                // The check uses reference comparison and runs after the add, so the clicked video
                // itself is left out and only the videos after it are collected. If this video is
                // not in the list, videoItems stays empty.
                if (((VideoItem) baseItem).getData() == this) {
                    record = true;
                }
            }
        }

        // Wraps the collected list in a SerializableList and passes it with this video to the
        // detail screen.
        SerializableList<VideoDisplayable> entry = new SerializableList<>();
        entry.setList(videoItems);

        JiecaoVideoDetailActivity.invokeActivity(context, this, entry);

    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TorvedorVideo)) {
            return false;
        }

        TorvedorVideo otherVideo = (TorvedorVideo) obj;

        // Throws NullPointerException if this id is null. A video whose id is null compares
        // unequal to this one.
        return id.equals(otherVideo.id);
    }
}
