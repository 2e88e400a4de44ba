/*
 * Shows one fixed remote video. A local flag chooses both the layout and the player: the platform
 * VideoView, whose surface lifecycle is only logged, or the TextureVideoView, which is an ordinary
 * view that can be faded and rotated. Each path sets the URI and attaches a MediaController for
 * playback controls.
 */
package com.torvedor.dotrice;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvedor.dotrice.ui.view.TextureVideoView;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    public static final String VIDEO_URL = "http://waqu.com/v4/search/srchn.json";
    public static final String VIDEO_PLAY_URL = "http://picstat.waqu.com/au/app/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this false, activity_main_texture is inflated and the TextureVideoView branch runs.
        // The cast on R.id.videoView in each branch relies on the matching layout having been set
        // just above.
        boolean use_system_media_control = false;
        String url = "http://v7.pstatp.com/6f05026a168d64f9d8677d16fd363105/594bdf8e/video/m/220375c35689d27427091c8406766c0f56d11477b700005a6e58574da5/";

        if(use_system_media_control) {
            setContentView(R.layout.activity_main);
        }else{
            setContentView(R.layout.activity_main_texture);
        }

        if(use_system_media_control) {
            VideoView videoView = (VideoView) findViewById(R.id.videoView);

            final SurfaceHolder surfaceHolder = videoView.getHolder();
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Log.d("devuser", "the surfaceCreated");
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.d("devuser", "the surfaceChanged");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.d("devuser", "the surfaceDestroyed");
                }
            });
            videoView.setVideoURI(Uri.parse(url));
            videoView.setMediaController(new MediaController(this));
        }else{
            TextureVideoView videoView = (TextureVideoView) findViewById(R.id.videoView);
            // Half transparency and a 90-degree turn are applied to the whole view as ordinary
            // View properties.
            videoView.setAlpha(0.5f);
            videoView.setRotation(90);
            videoView.setVideoURI(Uri.parse(url));
            videoView.setMediaController(new MediaController(this));
        }

    }

    /**
     * Blocks the calling thread for two seconds before returning a fixed string. If it is
     * interrupted, it prints the stack trace and returns the same string early.
     */
    public String getTextWait(){
        try {
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "devuser234";
    }
}
