/*
 * Binds RadioView entries to item_grid cells, coloured from a Theme given through setTheme, and
 * reports taps by position to an OnItemClickListener. The theme and the listener must be set
 * before the first bind and the first tap, since both are dereferenced.
 */
package com.telvenia.radio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;
import com.telvenia.radio.widget.MyIconTextViewLoading;

import java.util.List;

/**
 * Grid cells of a channel's views: the view's image (IconUrl, else its GlyphIcon) and its title.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, not copied; getList returns the same list.
     */
    private final List<RadioView> list;
    private Theme theme;
    private OnItemClickListener onItemClickListener;

    public ChannelAdapter(Context context, List<RadioView> list) {
        this.context = context;
        this.list = list;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<RadioView> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RadioView view = list.get(position);
        // Needs setTheme to have been called first.
        int textColor = Color.parseColor(theme.HomeTextViewColor);

        holder.textGrid.setText(view.ViewTitle);
        holder.textGrid.setTextColor(textColor);

        // A recycled cell may still hold the previous view's picture.
        holder.imageGrid.setBackgroundDrawable(null);
        holder.imageGrid.setLoading();
        if (StringUtils.isUrl(view.IconUrl)) {
            Picasso.with(context).load(view.IconUrl).into(holder.imageGrid);
        } else if (!StringUtils.isEmpty(view.GlyphIcon)) {
            // "fa-name" or "fa-name#rrggbb", as in the drawer
            String[] iconPieces = view.GlyphIcon.split("#");
            // "fa-music#ff0000" gives "{fa-music 48dp}" in red; "fa-music" alone uses the theme's
            // text colour.
            holder.imageGrid.setText("{" + iconPieces[0] + " 48dp}");
            holder.imageGrid.setTextColor(iconPieces.length == 1 ? textColor : Color.parseColor("#" + iconPieces[1]));
        } else {
            // Neither icon nor glyph: clearing the text stops a recycled cell showing the previous
            // glyph.
            holder.imageGrid.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position bound to this cell; the listener must be set.
                onItemClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyIconTextViewLoading imageGrid;
        TextView textGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            imageGrid = (MyIconTextViewLoading) itemView.findViewById(R.id.imageGrid);
            textGrid = (TextView) itemView.findViewById(R.id.textGrid);
        }
    }
}
