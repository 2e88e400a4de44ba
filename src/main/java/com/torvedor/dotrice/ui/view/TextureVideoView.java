/*
 * Plays a video through MediaPlayer onto a TextureView, so the player is an ordinary view that can
 * be faded and turned. A MediaController, once set, drives it and shows on a tap.
 */
package com.torvedor.dotrice.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Each setVideoURI() call replaces the MediaPlayer, prepares the new one asynchronously and starts
 * it when preparation completes. The surface is attached either at once, if the texture already
 * exists, or later in onSurfaceTextureAvailable(), so the URI and the texture may be ready in
 * either order. The mPrepared flag guards every MediaPlayerControl call that needs a prepared
 * player, so a MediaController set before preparation sees safe defaults. Detaching from the
 * window releases the player, so the view must be given a URI again after it is reattached.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl {

    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    /**
     * True only between onPrepared() and release(), so a player that is still preparing, or failed
     * to open, is never queried.
     */
    private boolean mPrepared;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        // The previous player is released before a new one is made, so switching videos leaves
        // only one player alive.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            // Covers a texture that already exists; if it does not yet,
            // onSurfaceTextureAvailable() attaches the surface when it arrives.
            if (isAvailable()) {
                mMediaPlayer.setSurface(new Surface(getSurfaceTexture()));
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d("devuser", "cannot open " + uri, e);
        }
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mMediaController != null) {
            mMediaController.show();
        }
        // Consuming every event, ACTION_DOWN included, is what lets this view receive the later
        // ACTION_UP that shows the controller.
        return true;
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the framework release the SurfaceTexture once it is destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        // Returns -1 while unprepared, the value MediaPlayerControl uses for an unknown duration;
        // getCurrentPosition() returns 0 in the same state.
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (mPrepared) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering is not tracked, so a MediaController's secondary progress stays empty.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mPrepared ? mMediaPlayer.getAudioSessionId() : 0;
    }
}
