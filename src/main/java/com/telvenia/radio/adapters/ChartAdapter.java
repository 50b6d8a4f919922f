/*
 * Shows a list of chart entries in a RecyclerView, one inflated item_chart row per entry. Each
 * bind applies the theme's colours, loads the cover and play-button images, shows the position
 * with its optional background, and turns the trend text into an up, down or stable icon. The
 * theme is read once in the constructor and shared by every row. The list and click listener are
 * supplied from outside through the setters, and a click reports the row position only for entries
 * whose media is a URL.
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

import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.interfaces.OnItemClickListener;
import com.telvenia.radio.model.ChartItem;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;
import com.telvenia.radio.widget.MyIconTextView;
import com.telvenia.radio.widget.RoundedTransformation;

import java.util.ArrayList;
import java.util.List;

public class ChartAdapter  extends RecyclerView.Adapter<ChartAdapter.ViewHolder> {

    private final Context context;
    private final RadioView radioView;
    private final Theme theme;

    /**
     * Replaced as a whole by setList, which only swaps the reference; the caller has to notify the
     * RecyclerView once the contents change.
     */
    List<ChartItem> list = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    public ChartAdapter(Context context, RadioView radioView) {
        this.context = context;
        this.radioView = radioView;
        // The theme is fixed for the adapter's lifetime, so a theme change needs a new adapter.
        theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
    }

    public void setList(List<ChartItem> list) {
        this.list = list;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_chart, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChartItem item = list.get(position);


        // Color.parseColor throws IllegalArgumentException when the theme holds a colour string it
        // cannot parse, so theme colours must be valid.
        holder.textPosition.setTextColor(Color.parseColor(theme.ListViewTextColor3));
        holder.textChartArtist.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        holder.textChartTitle.setTextColor(Color.parseColor(theme.ListViewTextColor2));

        UIHelper.loadPathIntoView(item.image, holder.imageChart, theme);

        // The play button's background always starts from the gray drawable and is adjusted only
        // by the theme. For example, a ListViewImageSize of 60 resizes it to a 60 dp square
        // converted to pixels, and a positive border radius rounds it.
        RequestCreator requestCreator = Picasso.with(context).load(R.drawable.chart_background_gray);
        if (theme != null) {
            if (theme.ListViewImageSize > 0) {
                requestCreator.resize((int) UIHelper.convertDpToPixel(context, theme.ListViewImageSize), (int) UIHelper.convertDpToPixel(context, theme.ListViewImageSize));
            }
            if (theme.ListViewImageBorderRadius > 0)
                requestCreator.transform(new RoundedTransformation(context, theme, 0));
        }
        requestCreator.into(holder.buttonPlayChart);

        holder.textPosition.setText(Integer.toString(item.position));

        // A position background is loaded only when the theme value is a URL, otherwise the
        // background view is hidden but keeps its space.
        if (StringUtils.isUrl(theme.ChartPositionBackgroundImage)) {
            Picasso.with(context).load(theme.ChartPositionBackgroundImage).into(holder.imagePosition);
        } else {
            // hide position background
            holder.imagePosition.setVisibility(View.INVISIBLE);
        }

        holder.textChartTitle.setText(item.title);
        holder.textChartArtist.setText(item.artist);

        // The trend text's sign picks the icon and colour. "+3" becomes "{fa-caret-up}3" in the up
        // colour, "-2" becomes "{fa-caret-down}2" in the down colour, and any other non-empty
        // value such as "0" shows only "{fa-minus}" in the stable colour. replace swaps every
        // occurrence of the sign, not just the first one.
        if (item.trend!=null && !item.trend.isEmpty())
        {
            String trendString = item.trend;

            if (trendString.startsWith("+") || trendString.startsWith("-")){
                if (trendString.startsWith("+")) {
                    trendString = trendString.replace("+", "{fa-caret-up}");
                    holder.textTrend.setTextColor(Color.parseColor(theme.ChartIconUpColor));
                } else {
                    trendString = trendString.replace("-", "{fa-caret-down}");
                    holder.textTrend.setTextColor(Color.parseColor(theme.ChartIconDownColor));
                }
                holder.textTrend.setText(trendString);
            } else {
                holder.textTrend.setText("{fa-minus}");
                holder.textTrend.setTextColor(Color.parseColor(theme.ChartIconStableColor));
            }
        } else {
            // no trend value. Make it blank
            holder.textTrend.setText("");
        }


        // The play overlay copies the image's layout params, so it must run after the image has
        // been sized to cover exactly the same area.
        UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageChart, theme);
        holder.buttonPlayChart.setLayoutParams(holder.imageChart.getLayoutParams());

        // HideThumbnail holds for the whole list, so a recycled row needs no reset here.
        if (radioView.HideThumbnail) {
            holder.imageChart.setVisibility(View.GONE);
            holder.buttonPlayChart.setVisibility(View.GONE);
        }


        // Rows without a playable URL get no click listener and no play overlay; both are reset,
        // as a recycled row may hold those of an earlier item.
        if (!StringUtils.isUrl(item.media)) {
            holder.buttonPlayChart.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.buttonPlayChart.setVisibility(radioView.HideThumbnail ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time; the click listener must be set
                    // before rows with media can be tapped.
                    onItemClickListener.onItemClicked(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the matching
     * ViewBinder, so they are ready before any bind call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textPosition)
        TextView textPosition;
        @Bind(R.id.imagePosition)
        ImageView imagePosition;
        @Bind(R.id.testChartArtist)
        TextView textChartArtist;
        @Bind(R.id.textChartTitle)
        TextView textChartTitle;
        @Bind(R.id.textTrend)
        IconTextView textTrend;
        @Bind(R.id.imageChart)
        ImageView imageChart;
        @Bind(R.id.buttonPlayChart)
        MyIconTextView buttonPlayChart;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }




    }
}
