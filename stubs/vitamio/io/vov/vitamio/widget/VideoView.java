/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), which no registry serves: a plain
 * SurfaceView that keeps its source, controller and play state and reports itself prepared once it
 * has a source and a listener. It decodes and draws nothing.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

    public MediaController mMediaController;

    private Uri uri;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        prepare();
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
        prepare();
    }

    /**
     * Reports prepared on the next frame without opening the source, unlike Vitamio.
     */
    private void prepare() {
        if (uri != null && onPreparedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onPreparedListener.onPrepared(new MediaPlayer(VideoView.this));
                }
            });
        }
    }

    /**
     * Ignored here.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void start() {
        playing = true;
    }
}
