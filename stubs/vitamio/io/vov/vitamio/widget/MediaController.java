/*
 * Stand-in for Vitamio's MediaController (io.vov.vitamio.widget), which no registry serves: a
 * plain FrameLayout that only keeps whether it is showing; it has no controls to click.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

    public interface OnFullscreenClickListener {
        void onFullscreenClicked(MediaController mediaController);
    }

    private boolean showing;

    public MediaController(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only sets a flag; Vitamio displays its controls.
     */
    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    public void setOnFullscreenClickListener(OnFullscreenClickListener listener) {
    }
}
