/*
 * Stand-in for the SeekBarCompat library (app.minimize.com.seek_bar_compat), which no registry
 * serves: a plain SeekBar whose three colour setters tint its thumb, its progress and its track.
 */
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbColor(int color) {
        getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setProgressColor(int color) {
        layer(android.R.id.progress).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The track keeps its own alpha, so it stays lighter than the progress in the same colour.
     */
    public void setProgressBackgroundColor(int color) {
        layer(android.R.id.background).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private Drawable layer(int id) {
        Drawable progressDrawable = getProgressDrawable();
        return progressDrawable instanceof LayerDrawable ? ((LayerDrawable) progressDrawable).findDrawableByLayerId(id) : progressDrawable;
    }
}
