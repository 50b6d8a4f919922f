/*
 * Routes every touch on the platform VideoView to a GestureDetector and reports single and double
 * taps to an optional listener. Because the view consumes the touches itself, VideoView's own
 * touch handling no longer runs, so showing or hiding a controller is up to the listener.
 */
package com.telvenia.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * Android's VideoView reporting single and double taps, as MyVitamioVideoView does for Vitamio's;
 * the listener decides about the controller.
 */
public class MyVideoView extends VideoView {

    public interface OnTapListener {
        void onSingleTap(MotionEvent e);

        void onDoubleTap(MotionEvent e);
    }

    private OnTapListener onTapListener;
    private final GestureDetector gestureDetector;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what keeps the rest of the gesture coming to this
                // view. Returning false would end tracking before any tap could be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp fires on every quick tap, including the first tap of a double tap.
                // A double tap therefore reports onSingleTap before onDoubleTap.
                if (onTapListener != null)
                    onTapListener.onSingleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onTapListener != null)
                    onTapListener.onDoubleTap(e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Replaces VideoView's touch handling entirely; the detector's answer becomes the view's
        // answer.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }
}
