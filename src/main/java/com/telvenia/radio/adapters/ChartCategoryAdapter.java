/*
 * Lists chart categories as clickable rows, using the keys of a map from category name to chart
 * items. setMap copies the keys into a list that gives the row order, and each row shows the
 * category name next to the view's default cover image. Tapping a row hands the category name to
 * the selection listener, which can then show that category's items. setMap must be called before
 * the adapter is used, because categories stays null until then.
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
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.ChartItem;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChartCategoryAdapter extends RecyclerView.Adapter<ChartCategoryAdapter.ViewHolder> {
    private final Context context;
    private final RadioView radioView;
    private final Theme theme;

    List<String> categories;
    HashMap<String, List<ChartItem>> map;

    OnCategorySelectionListener onCategorySelectionListener;

    public ChartCategoryAdapter(Context context, RadioView radioView) {
        this.context = context;
        this.radioView = radioView;
        theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
    }

    /**
     * Row order follows the HashMap's key iteration, so it is not sorted and can differ between
     * maps holding the same keys. The map's values are stored but not read in this class.
     */
    public void setMap(HashMap<String, List<ChartItem>> map) {
        this.map = map;
        this.categories = new ArrayList<>();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            categories.add(iterator.next());
        }
    }

    public void setOnCategorySelectionListener(OnCategorySelectionListener onCategorySelectionListener) {
        this.onCategorySelectionListener = onCategorySelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_3, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String category = categories.get(position);

        // Every category row shows the same default cover; only the text differs.
        UIHelper.loadPathIntoView(radioView.DefaultCoverImageUrl, holder.imageView, theme);
        // The shared three-text layout is reduced to its middle line, which holds the category
        // name.
        holder.text1.setVisibility(View.GONE);
        holder.text3.setVisibility(View.GONE);

        holder.text2.setText(category);
        holder.text2.setTextColor(Color.parseColor(theme.ListViewTextColor2));

        UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageView, theme);

        if (radioView.HideThumbnail) {
            holder.imageView.setVisibility(View.GONE);
        }

        // Passes the name, not the position, so the listener can look up the category in its map;
        // the listener must be set before any tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCategorySelectionListener.onCategorySelected(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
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

    /**
     * Callback for a tapped category, given the category's name.
     */
    public interface OnCategorySelectionListener {
        public void onCategorySelected(String category);
    }
}
