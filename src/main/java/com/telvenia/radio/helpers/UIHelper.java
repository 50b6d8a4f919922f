package com.telvenia.radio.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.telvenia.radio.model.Theme;
import com.telvenia.radio.widget.RoundedTransformation;

import java.util.Locale;

/**
 * Image loading and list sizing shared by the screens, all driven by the theme.
 */
public class UIHelper {

    /**
     * Loads the image with a spinning placeholder in the player colour until it arrives.
     */
    public static void loadImageWithLoader(Theme theme, String url, ImageView imageView) {
        Context context = imageView.getContext();
        IconDrawable loader = new IconDrawable(context, FontAwesomeIcons.fa_spinner)
                .color(Color.parseColor(theme.PlayerTintColor)).sizeDp(36);
        picasso(context, url).placeholder(loader).into(imageView);
    }

    /**
     * List thumbnail: the theme's image size, rounded by its border radius.
     */
    public static void loadPathIntoView(String url, ImageView imageView, Theme theme) {
        Context context = imageView.getContext();
        RequestCreator requestCreator = picasso(context, url);
        if (theme.ListViewImageSize != null && theme.ListViewImageSize > 0) {
            // Converts dp to pixels. For example, 48 dp at density 2.0 gives 96 px. resize with
            // centerCrop fills the square without distortion.
            int size = (int) convertDpToPixel(context, theme.ListViewImageSize);
            requestCreator.resize(size, size).centerCrop();
        }
        if (theme.ListViewImageBorderRadius != null && theme.ListViewImageBorderRadius > 0)
            requestCreator.transform(new RoundedTransformation(context, theme, 0));
        requestCreator.into(imageView);
    }

    /**
     * Picasso refuses an empty path; null clears the view instead.
     */
    private static RequestCreator picasso(Context context, String url) {
        return Picasso.with(context).load(StringUtils.isEmpty(url) ? null : url);
    }

    /**
     * A one pixel line in the given colour under every row.
     */
    public static void setDivider(RecyclerView recyclerView, String colorHex) {
        final Paint paint = new Paint();
        paint.setColor(Color.parseColor(colorHex));
        // Each call adds another decoration, so calling it twice on one list draws the line twice
        // and offsets rows by 2 px.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves one pixel below each row, so the line drawn in onDraw does not overlap
                // the next row.
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The line spans the list width inside its horizontal padding, one pixel tall,
                    // just under each visible child.
                    canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                            parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
                }
            }
        });
    }

    /**
     * Row height and square image size from the theme, in dp; unset values keep the layout's.
     */
    public static void setRowAndImageSize(Context context, View row, ImageView imageView, Theme theme) {
        if (theme.ListViewRowHeight != null && theme.ListViewRowHeight > 0) {
            ViewGroup.LayoutParams rowParams = row.getLayoutParams();
            // The row must already carry layout params, or this throws a NullPointerException.
            rowParams.height = (int) convertDpToPixel(context, theme.ListViewRowHeight);
            row.setLayoutParams(rowParams);
        }
        if (theme.ListViewImageSize != null && theme.ListViewImageSize > 0) {
            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.width = imageParams.height = (int) convertDpToPixel(context, theme.ListViewImageSize);
            imageView.setLayoutParams(imageParams);
        }
    }

    public static float convertDpToPixel(Context context, float dp) {
        // For example, 16 dp at density 3.0 gives 48 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Iconify markup of a spinner in the given colour.
     */
    public static String getLoader(int color) {
        // Masking off alpha gives exactly six hex digits. For example, 0xFF336699 becomes
        // "#336699".
        return String.format(Locale.US, "{fa-spinner spin 36dp #%06X}", color & 0xFFFFFF);
    }
}
