/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), which no registry serves: it only passes
 * start() on to its VideoView stand-in and knows no video size.
 */
package io.vov.vitamio;

import io.vov.vitamio.widget.VideoView;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    private final VideoView videoView;

    public MediaPlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    public void start() {
        videoView.start();
    }

    /**
     * Always zero here; Vitamio gives the decoded height.
     */
    public int getVideoHeight() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public void setPlaybackSpeed(float speed) {
    }
}
