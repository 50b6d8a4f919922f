/*
 * Lists one day's PlanningItem rows in item_3 cells. The theme is looked up once from DataModel by
 * the view's theme id. setList swaps the rows without notifying, the thumbnail is hidden per the
 * view's HideThumbnail or loaded with the view's default image as fallback, and UIHelper sizes
 * each row and image. Taps report the position to an OnItemClickListener.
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

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;

import java.util.List;

/**
 * One day's programmes: "start - end", title, description and thumbnail.
 */
public class PlanningAdapter extends RecyclerView.Adapter<PlanningAdapter.ViewHolder> {

    private final Context context;
    private final RadioView radioView;
    private final Theme theme;

    /**
     * Null for a day the schedule leaves out: no rows.
     */
    private List<PlanningItem> list;
    private OnItemClickListener onItemClickListener;

    public PlanningAdapter(Context context, RadioView radioView) {
        this.context = context;
        this.radioView = radioView;
        // Fixed at construction; a later theme change in DataModel is not seen.
        theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
    }

    public void setList(List<PlanningItem> list) {
        // Does not notify; the caller refreshes the RecyclerView after a swap.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PlanningItem getItem(int position) {
        // Throws when no list is set, so it is only usable with positions from a bound list.
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_3, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PlanningItem item = list.get(position);

        // For example "08:00 - 10:00".
        holder.text1.setText(item.hour_start + " - " + item.hour_end);
        holder.text2.setText(item.title);
        holder.text3.setText(item.description);
        holder.text1.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        holder.text2.setTextColor(Color.parseColor(theme.ListViewTextColor2));
        holder.text3.setTextColor(Color.parseColor(theme.ListViewTextColor3));

        // HideThumbnail is the same for every row of this adapter, so a recycled row is never
        // switched between hidden and shown.
        if (radioView.HideThumbnail) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            UIHelper.loadPathIntoView(StringUtils.isUrl(item.thumbnail) ? item.thumbnail : radioView.DefaultImageUrl, holder.imageView, theme);
        }
        // Sizing runs after the image's visibility is decided.
        UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageView, theme);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, a day the schedule leaves out, yields zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView text1;
        TextView text2;
        TextView text3;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
        }
    }
}
