/*
 * Plays one video at the top of the screen and lists related videos below it. invokeActivity
 * passes the chosen video and the list as serializable extras, and onCreate reads them back,
 * starts playback at once, fills the RecyclerView and shows the play count. The player's height
 * follows the screen width at a 16:9 ratio. Playback is paused in onPause and resumed in onResume
 * through the shared JCMediaManager player, and every player is released in onDestroy. A download
 * button saves the current video to the app's download directory with FileDownloader, and playUrl
 * swaps the playing video in place.
 */
package com.torvedor.dotrice.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.VideoDisplayable;
import com.torvedor.dotrice.ui.adapter.VideoDetailItemAdapter;
import com.torvedor.dotrice.ui.view.DividerLine;
import com.torvedor.dotrice.utils.AppDirHelper;
import com.torvedor.dotrice.utils.SerializableList;
import com.torvedor.dotrice.utils.UnitUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class JiecaoVideoDetailActivity extends AppCompatActivity {

    private JCVideoPlayerStandard mJCVideoPlayerStandard;
    private RecyclerView mRecyclerView;
    private ImageView mDownloadImageView;
    private VideoDisplayable mCurrentVideo;
    private TextView mPlayCountTextView;

    /**
     * Set only when onPause actually paused a playing video, so onResume does not start playback
     * the user had stopped.
     */
    private boolean mPlayWhenResume;

    private SerializableList<VideoDisplayable> mList;

    private static final String EXTRA_VIDEO = "currentVideo";


    public static void invokeActivity(Context context, VideoDisplayable videoDisplayable, SerializableList<VideoDisplayable> list) {
        Intent intent = new Intent(context, JiecaoVideoDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO, videoDisplayable);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_jiecao_video_detail);

        mJCVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        mDownloadImageView = (ImageView) findViewById(R.id.image_download);
        mPlayCountTextView = (TextView) findViewById(R.id.play_count_text_view);
        mCurrentVideo = (VideoDisplayable) getIntent().getSerializableExtra(EXTRA_VIDEO);
        mList = (SerializableList<VideoDisplayable>) getIntent().getSerializableExtra("list");
        mJCVideoPlayerStandard.setUp(mCurrentVideo.getPlayUrl(), 0, mCurrentVideo.getTitle());
        // Simulates a tap on the player's start button so playback begins without user action.
        mJCVideoPlayerStandard.startButton.performClick();

        // keep the player at a 16:9 ratio of the screen width
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mJCVideoPlayerStandard.getLayoutParams();
                // Integer math on the screen width, not the view width: on a 1080 px wide screen,
                // 1080 * 9 / 16 = 9720 / 16 = 607 px (607.5 truncated).
                layoutParams.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(DividerLine.getDefaultLine());

        VideoDetailItemAdapter mVideoDetailItemAdapter = new VideoDetailItemAdapter(this);
        // Expects the list extra to be present, since getList is called on it without a null
        // check.
        mVideoDetailItemAdapter.addList(mList.getList());
        mRecyclerView.setAdapter(mVideoDetailItemAdapter);
        mPlayCountTextView.setText(mCurrentVideo.getPlayNum());

        mDownloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(JiecaoVideoDetailActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                // The file name is the MD5 of the play URL plus .mp4, so the same URL always maps
                // to the same file in the download directory.
                String downloadPath = AppDirHelper.getFilePath(AppDirHelper.getDownloadDirectory(),
                        UnitUtils.stringMd5(mCurrentVideo.getPlayUrl())+".mp4");
                Log.d("devtag", "the path is " + downloadPath);
                // Each tap creates and starts a new download task for the current URL; its
                // callbacks only log, apart from the toasts on completion and on error.
                FileDownloader.getImpl().create(mCurrentVideo.getPlayUrl())
                     .setListener(new FileDownloadListener() {
                         @Override
                         protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                             Log.d("devtag", "FileDownloader pending--->" + soFarBytes);

                         }

                         @Override
                         protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                             Log.d("devtag", "FileDownloader progress--->" + soFarBytes);
                         }

                         @Override
                         protected void completed(BaseDownloadTask task) {

                             Log.d("devtag", "FileDownloader completed--->"  );

                             Toast.makeText(JiecaoVideoDetailActivity.this, "下载完成", Toast.LENGTH_SHORT).show();

                         }

                         @Override
                         protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                             Log.d("devtag", "FileDownloader paused--->"  );
                         }

                         @Override
                         protected void error(BaseDownloadTask task, Throwable e) {


                             Log.d("devtag", "FileDownloader error--->"  );
                             Toast.makeText(JiecaoVideoDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                         }

                         @Override
                         protected void warn(BaseDownloadTask task) {

                             Log.d("devtag", "FileDownloader warn--->"  );
                         }
                     })
                     .setPath(downloadPath)
                     .start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the flag before resuming, so a later resume without a pause in between does
        // nothing.
        if (mPlayWhenResume) {
            mPlayWhenResume = false;
            JCMediaManager.instance().mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // isPlaying or pause can throw IllegalStateException if the media player is not in a valid
        // state, for example before preparation; that case is ignored and the flag stays unset.
        try {
            if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                mPlayWhenResume = true;
                JCMediaManager.instance().mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players through JCVideoPlayer's static method, which works on every player
        // rather than just this activity's view.
        JCVideoPlayer.releaseAllVideos();
    }


    /**
     * Switches the player to another video without leaving the screen: the current video, play
     * count and player source are all replaced, then playback starts as it does in onCreate.
     */
    public void playUrl(VideoDisplayable videoDisplayable) {
        this.mCurrentVideo = videoDisplayable;
        mPlayCountTextView.setText(mCurrentVideo.getPlayNum());
        mJCVideoPlayerStandard.setUp(mCurrentVideo.getPlayUrl(), 0, mCurrentVideo.getTitle());
        mJCVideoPlayerStandard.startButton.performClick();
    }
}
