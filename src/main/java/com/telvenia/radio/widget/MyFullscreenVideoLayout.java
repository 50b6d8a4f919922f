package com.telvenia.radio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;

/**
 * A Vitamio VideoView that can take the whole screen: in fullscreen the window hides its status
 * bar, the activity turns to landscape and this layout fills its parent.
 */
public class MyFullscreenVideoLayout extends FrameLayout {

    private final VideoView videoView;
    private Activity activity;
    private boolean fullscreen;
    /**
     * The size before fullscreen, saved on entering and given back on leaving.
     */
    private int normalWidth;
    private int normalHeight;

    public MyFullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) throws IOException {
        videoView.setVideoURI(uri);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * A call with the current state changes nothing; resize() refits after a rotation.
     */
    public void setFullscreen(boolean fullscreen) {
        // Without this guard, a second call to enter would save MATCH_PARENT as the normal size,
        // and leaving could no longer shrink the layout.
        if (fullscreen == this.fullscreen)
            return;
        this.fullscreen = fullscreen;

        // The layout must already be in a parent; before that there are no params to change.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (fullscreen) {
            normalWidth = params.width;
            normalHeight = params.height;
        }
        params.width = fullscreen ? LayoutParams.MATCH_PARENT : normalWidth;
        params.height = fullscreen ? LayoutParams.MATCH_PARENT : normalHeight;
        setLayoutParams(params);

        // Without an activity only the size changes; orientation and status bar stay as they are.
        if (activity != null) {
            // Leaving hands the orientation back to the system instead of forcing portrait.
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (fullscreen)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Fits the video to the layout's new size, keeping its aspect ratio.
     */
    public void resize() {
        // 1 is Vitamio's VIDEO_LAYOUT_SCALE
        videoView.setVideoLayout(1, 0);
    }
}
