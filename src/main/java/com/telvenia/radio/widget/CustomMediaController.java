/*
 * Adds a fullscreen icon to the platform MediaController. The icon is a transparent, white expand
 * glyph pinned to the top right of the controller's frame. A tap on it goes to the listener given
 * through setListener, and does nothing while no listener is set. The button is created in
 * setAnchorView, after the superclass has built its bar.
 */
package com.telvenia.radio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.joanzapata.iconify.widget.IconButton;

/**
 * Android's MediaController with a fullscreen button at its top right.
 */
public class CustomMediaController extends MediaController {

    /**
     * Callback for the fullscreen button. The controller changes no layout itself, so the receiver
     * decides what going fullscreen does.
     */
    public interface OnMediaControllerInteractionListener {
        void onRequestFullScreen();
    }

    private OnMediaControllerInteractionListener listener;

    public CustomMediaController(Context context) {
        super(context);
    }

    public void setListener(OnMediaControllerInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The controller rebuilds its bar here, so the button is added after it.
     */
    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        IconButton fullscreenButton = new IconButton(getContext());
        // Iconify markup for the Font Awesome expand glyph at 24dp. The glyph is drawn as text, so
        // the text colour sets the icon's colour.
        fullscreenButton.setText("{fa-expand 24dp}");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the anchor still receives the
                // request.
                if (listener != null)
                    listener.onRequestFullScreen();
            }
        });
        // MediaController is a FrameLayout, so TOP|RIGHT gravity lays the button over the bar's
        // corner instead of stacking it. WRAP_CONTENT keeps it the glyph's size.
        addView(fullscreenButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }
}
