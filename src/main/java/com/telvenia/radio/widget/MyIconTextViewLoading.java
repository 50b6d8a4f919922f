/*
 * A text view that shows a grey, centred, spinning icon-font spinner until Picasso delivers a
 * bitmap, then clears the text and uses the bitmap as its background. Each constructor calls
 * setLoading, so the spinner shows as soon as the view exists, and the view is itself the Picasso
 * Target that receives the result.
 */
package com.telvenia.radio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MyIconTextViewLoading extends IconTextView implements Target {

    /**
     * The text is Iconify markup that the IconTextView parent renders as an animated spinner
     * glyph; calling this again restores the loading look.
     */
    public void setLoading() {

        setGravity(Gravity.CENTER);
        setText("{fa-spinner spin 36dp}");
        setTextColor(Color.GRAY);

    }

    public MyIconTextViewLoading(Context context) {
        super(context);
        setLoading();
    }

    public MyIconTextViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoading();
    }

    public MyIconTextViewLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLoading();
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The text is cleared first so the spinner glyph is not drawn over the loaded image.
        setText("");
        setBackgroundDrawable(new BitmapDrawable(bitmap));

    }

    /**
     * Failure and prepare callbacks do nothing, so on failure the spinner stays visible.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
