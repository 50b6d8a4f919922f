/*
 * A Vitamio video view that sorts touch-down events into single and double taps by timing and
 * reports them to an optional listener. The firstTouch and time fields carry state from one touch
 * event to the next. The first down of a pair is always reported as a single tap before any double
 * tap is known, so a listener sees a single tap followed by a double tap for one quick double
 * touch.
 */
package com.telvenia.radio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import io.vov.vitamio.widget.VideoView;

public class MyVitamioVideoView extends VideoView {
    /**
     * True after a down was reported as a single tap, and cleared once a second quick down turns
     * it into a double tap.
     */
    boolean firstTouch = false;
    /**
     * Wall-clock milliseconds of the last down reported as a single tap.
     */
    long time;

    public interface OnTapListener {
        void onSingleTap(MotionEvent e);

        void onDoubleTap(MotionEvent e);
    }

    OnTapListener onTapListener;

    public MyVitamioVideoView(Context context) {
        super(context);
        init();
    }

    public MyVitamioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVitamioVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Example: a single tap at 1000 ms and a next down at 1250 ms gives 250, which is
            // within 300, so it is a double tap; a next down at 1400 ms gives 400 and starts a new
            // single tap with time reset.
            if (firstTouch && (System.currentTimeMillis() - time) <= 300) {
                // double tap
                Log.e("** DOUBLE TAP**", " second tap ");
                // Resetting here makes a third quick down start a new pair instead of counting as
                // another double tap.
                firstTouch = false;
                if (onTapListener != null) onTapListener.onDoubleTap(event);

            } else {
                firstTouch = true;
                time = System.currentTimeMillis();
                Log.e("** SINGLE  TAP**", " First Tap time  " + time);
                if (onTapListener != null) onTapListener.onSingleTap(event);
            }

        }
        // Returning false from ACTION_DOWN tells Android the view did not consume the gesture, so
        // only down events reach this logic.
        return false;
    }

    /**
     * Only one listener is kept; passing null turns the callbacks off.
     */
    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }
}
