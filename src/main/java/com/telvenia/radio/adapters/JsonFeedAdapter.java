/*
 * Shows feed items in a RecyclerView with two row layouts. The first row can be a larger
 * first-item layout when the view's ShowFirstFeed is set, and every other row uses the three-text
 * item_3 layout. getItemViewType picks the layout; onCreateViewHolder inflates it, and
 * onBindViewHolder fills the image, applies the theme's three text colours and hides empty text
 * lines. Both layouts use the same ViewHolder, so each must contain all four bound ids.
 */
package com.telvenia.radio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.JsonFeedItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;

import java.util.ArrayList;
import java.util.List;

public class JsonFeedAdapter extends RecyclerView.Adapter<JsonFeedAdapter.ViewHolder> {
    /**
     * Only used to tell the two layouts apart; the exact values matter only in that they differ.
     */
    private static final int VIEW_TYPE_FIRST_ITEM = 0x00000010;
    private static final int VIEW_TYPE_NORMAL = 0x00000020;
    private final Context context;
    private final RadioView radioView;
    private final Theme theme;

    List<JsonFeedItem> list = new ArrayList<>();

    OnItemClickListener onItemClickListener;

    public JsonFeedAdapter(Context context, RadioView radioView) {
        this.context = context;
        this.radioView = radioView;
        theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
    }

    public void setList(List<JsonFeedItem> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;

        // Any type other than VIEW_TYPE_NORMAL gets the first-item layout.
        if (viewType == VIEW_TYPE_NORMAL) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_3, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_first_item, parent, false);

            vh = new ViewHolder(v);

        }

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JsonFeedItem item = list.get(position);

        holder.text1.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        holder.text2.setTextColor(Color.parseColor(theme.ListViewTextColor2));
        holder.text3.setTextColor(Color.parseColor(theme.ListViewTextColor3));

        // Normal rows use the thumbnail or the default cover, and can hide the image. The first
        // item uses the full image or DefaultImageUrl, and always shows it.
        if (getItemViewType(position)==VIEW_TYPE_NORMAL)
        {
            //normal view
            if (radioView.HideThumbnail) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                // The row's small picture is the thumbnail, else the view's default cover.
                if (StringUtils.isUrl(item.thumbnail))
                    UIHelper.loadPathIntoView(item.thumbnail, holder.imageView, theme);
                else
                    UIHelper.loadPathIntoView(radioView.DefaultCoverImageUrl, holder.imageView, theme);
            }
        } else {
            //first element
            if (StringUtils.isUrl(item.image)) {
                UIHelper.loadPathIntoView(item.image, holder.imageView, theme);
            } else {
                UIHelper.loadPathIntoView(radioView.DefaultImageUrl, holder.imageView, theme);
            }
        }

        holder.text1.setText(item.title);
        holder.text2.setText(item.subtitle);
        holder.text3.setText(item.short_description);

        // Each text line is shown or hidden by its own content, and hidden lines are set visible
        // again. A recycled row therefore does not keep an earlier item's visibility.
        if (StringUtils.isEmpty(holder.text1.getText().toString())) {
            holder.text1.setVisibility(View.GONE);
        } else {
            holder.text1.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(holder.text2.getText().toString())) {
            holder.text2.setVisibility(View.GONE);
        } else {
            holder.text2.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(holder.text3.getText().toString())) {
            holder.text3.setVisibility(View.GONE);
        } else {
            holder.text3.setVisibility(View.VISIBLE);
        }

        // Only normal rows take the theme's row and image size; the first item keeps the size from
        // its own layout.
        if (getItemViewType(position)==VIEW_TYPE_NORMAL)
            UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageView, theme);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; the listener must be set before a
                // row is tapped.
                onItemClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
       // For example, with ShowFirstFeed true, position 0 is FIRST_ITEM and position 1 is NORMAL.
       // With it false, every position, including 0, is NORMAL.
       return (position==0 && radioView.ShowFirstFeed) ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_NORMAL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.text1)
        TextView text1;
        @Bind(R.id.text2)
        TextView text2;
        @Bind(R.id.text3)
        TextView text3;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }




    }
}
