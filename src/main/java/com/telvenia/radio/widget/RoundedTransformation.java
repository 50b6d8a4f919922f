/*
 * A Picasso transformation that redraws a bitmap as a rounded rectangle inset by a pixel margin.
 * The corner radius comes from the theme in dp and is converted to pixels once, in the
 * constructor. key() encodes both values, so Picasso caches each radius and margin combination
 * separately.
 */
package com.telvenia.radio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.Theme;

/**
 * Rounds a list image's corners by the theme's ListViewImageBorderRadius (dp), inset by a margin
 * in pixels.
 */
public class RoundedTransformation implements Transformation {

    private final float radius;
    private final int margin;

    public RoundedTransformation(Context context, Theme theme, int margin) {
        this.radius = UIHelper.convertDpToPixel(context, theme.ListViewImageBorderRadius);
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A shader of the source fills the shape with the source's own pixels at the same
        // coordinates. Only the rounded area is copied; the rest of the output stays transparent.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Example: a 100×100 source with margin 4 fills from 4 to 96 on each axis, leaving a
        // 4-pixel transparent border.
        new Canvas(output).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin,
                source.getHeight() - margin), radius, radius, paint);
        // Picasso requires the source to be recycled whenever a different bitmap is returned.
        if (source != output)
            source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
