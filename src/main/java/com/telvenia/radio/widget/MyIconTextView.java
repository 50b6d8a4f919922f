/*
 * An Iconify text view that is also a Picasso Target. A loaded bitmap becomes its background,
 * drawn under the glyph text. A failed or pending load leaves the current background unchanged.
 */
package com.telvenia.radio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An icon text (the play glyph of a chart row) over the bitmap Picasso gives it as background.
 */
public class MyIconTextView extends IconTextView implements Target {

    public MyIconTextView(Context context) {
        super(context);
    }

    public MyIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapped with the view's resources so the drawable is scaled for the display density.
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
