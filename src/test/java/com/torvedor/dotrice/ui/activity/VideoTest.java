/*
 * Covers the video feed on the home screen, the video detail screen, downloading a video, and the
 * video on MainActivity. videoList waits on the static VideoFragment.sInstance, which the helpers
 * and assertions read, so the feed tests build a HomeActivity first. pull fakes a vertical finger
 * drag with synthetic MotionEvents to make SwipeToLoadLayout refresh or load more. Before each
 * drag the list is scrolled to the matching end.
 */
package com.torvedor.dotrice.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.MainActivity;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.TorvedorVideo;
import com.torvedor.dotrice.ui.adapter.item.BusinessItem;
import com.torvedor.dotrice.ui.adapter.item.ShareItem;
import com.torvedor.dotrice.ui.adapter.item.VideoItem;
import com.torvedor.dotrice.ui.fragment.VideoFragment;
import com.torvedor.dotrice.ui.view.TextureVideoView;
import com.torvedor.dotrice.utils.AppDirHelper;
import com.torvedor.dotrice.utils.UnitUtils;

import java.io.File;
import java.nio.file.Files;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class VideoTest extends AppTest {

    /**
     * Polls until VideoFragment.sInstance is set and has items, then returns its RecyclerView,
     * whose id is swipe_target.
     */
    static RecyclerView videoList(HomeActivity home) throws Exception {
        waitFor("the video feed", () -> VideoFragment.sInstance != null && VideoFragment.sInstance.getItems().size() > 0);
        return VideoFragment.sInstance.getView().findViewById(R.id.swipe_target);
    }

    /** A finger dragged down (dy > 0) or up across the list's SwipeToLoadLayout. */
    static void pull(SwipeToLoadLayout layout, float dy) {
        // All events share the down time t and are 10 ms apart, so the whole gesture lasts 60 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // Starts at the layout's centre. Five moves cover dy in equal fifths: dy = -400 moves by
        // -80 per step to y - 400, and the up event ends there.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Reads the video name of the item at index; if that item is a business or share row rather
     * than a VideoItem, the cast throws ClassCastException.
     */
    static String title(int index) {
        return ((TorvedorVideo) ((VideoItem) VideoFragment.sInstance.getItems().get(index)).getData()).name;
    }

    @Test
    public void feedPagesByTenRefreshesAndLoadsMore() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView list = videoList(home);
        assertEquals(12, VideoFragment.sInstance.getItems().size()); // ten videos, a business and a share row
        assertEquals("海边日落延时摄影", title(0));
        assertTrue(VideoFragment.sInstance.getItems().get(1) instanceof BusinessItem);
        assertTrue(VideoFragment.sInstance.getItems().get(2) instanceof ShareItem);

        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("海边日落延时摄影", ((TextView) row.findViewById(R.id.video_title_text_view)).getText().toString());
        // These strings pin how the row formats the video's duration and play count.
        assertEquals("01:00", ((TextView) row.findViewById(R.id.video_duration_text_view)).getText().toString());
        assertEquals("1000次播放", ((TextView) row.findViewById(R.id.play_count_text_view)).getText().toString());

        SwipeToLoadLayout swipe = VideoFragment.sInstance.getView().findViewById(R.id.swipe_to_load_layout);
        // The drag up is made only once the list cannot scroll down any more, at its last row.
        list.scrollToPosition(11);
        waitFor("the list at its end", () -> !list.canScrollVertically(1));
        // A negative dy moves the finger up, the load-more gesture.
        pull(swipe, -400);
        // 12 + 2 = 14: the next page adds two videos and no business or share rows, and the first
        // new one lands at index 12.
        waitFor("the next page", () -> VideoFragment.sInstance.getItems().size() == 14);
        assertEquals("老爷爷的书法课", title(12));

        list.scrollToPosition(0);
        waitFor("the list at its top", () -> !list.canScrollVertically(-1));
        // A positive dy at the top drags down to refresh, which replaces the list with the first
        // page again, back to 12 items.
        pull(swipe, 400);
        waitFor("the refreshed first page", () -> VideoFragment.sInstance.getItems().size() == 12);
        assertEquals("海边日落延时摄影", title(0));

        // a closed screen's list no longer takes the refresh after a login
        VideoFragment feed = VideoFragment.sInstance;
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(feed));
    }

    @Test
    public void aTapOnAVideoPlaysItAndListsTheOnesAfterIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = videoList(home);
        // The tap goes to the picture view draweeView inside the row, not to the row itself.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.draweeView).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(JiecaoVideoDetailActivity.class.getName(), intent.getComponent().getClassName());

        JiecaoVideoDetailActivity detail = Robolectric.buildActivity(JiecaoVideoDetailActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = detail.findViewById(R.id.videoplayer);
        // The player gets the first video's URL, absolute on the test server.
        assertEquals(server.getBaseUrl() + "/files/video1.mp4", player.url);
        assertEquals("1000次播放", textOf(detail, R.id.play_count_text_view));
        RecyclerView after = detail.findViewById(R.id.recycler_view);
        // Nine rows: the other nine videos of the ten-video first page, with the tapped one left
        // out.
        assertEquals(9, after.getAdapter().getItemCount());

        // Lays the list out by hand at 480 by 800 pixels so position 0 has a view to read and
        // click.
        after.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        after.layout(0, 0, 480, 800);
        View next = after.getLayoutManager().findViewByPosition(0);
        assertEquals("小猫第一次见到雪", ((TextView) next.findViewById(R.id.video_description)).getText().toString());
        // A tap on a row plays that video in the same player and updates the play count, without
        // opening another screen.
        next.performClick();
        assertEquals(server.getBaseUrl() + "/files/video2.mp4", player.url);
        assertEquals("1311次播放", textOf(detail, R.id.play_count_text_view));
    }

    @Test
    public void downloadSavesTheVideoToTheDownloadFolder() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        videoList(home).getLayoutManager().findViewByPosition(0).findViewById(R.id.draweeView).performClick();
        JiecaoVideoDetailActivity detail = Robolectric.buildActivity(JiecaoVideoDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // A toast reports the start of the download before any bytes arrive.
        detail.findViewById(R.id.image_download).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // FileDownloader does its work in a service, and Robolectric only records startService.
        // Each poll therefore starts any recorded service intent by hand, until the completion
        // toast appears.
        waitFor("下载完成", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
            return "下载完成".equals(ShadowToast.getTextOfLatestToast());
        });
        String url = server.getBaseUrl() + "/files/video1.mp4";
        // The file is named by the MD5 of its URL plus .mp4, under AppDirHelper's download
        // directory.
        File file = new File(AppDirHelper.getDownloadDirectory(), UnitUtils.stringMd5(url) + ".mp4");
        // StubServer.fileBytes gives the expected content for this name at 65536 bytes, so the
        // whole content is compared, not just the size.
        assertArrayEquals(StubServer.fileBytes("video1.mp4", 65536), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void mainActivityPlaysItsVideoHalfTransparentAndTurned() throws Exception {
        // Every media source reports a 5000 ms duration and no preparation delay to Robolectric's
        // MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextureVideoView video = main.findViewById(R.id.videoView);
        // The tolerance is zero: the alpha must be exactly 0.5 and the rotation exactly 90
        // degrees.
        assertEquals(0.5f, video.getAlpha(), 0);
        assertEquals(90f, video.getRotation(), 0);
        waitFor("the video playing", video::isPlaying);
        // The duration comes from the shadow's media info set above.
        assertEquals(5000, video.getDuration());
    }
}
