/*
 * Lists RSS categories, one row per key of a map from category name to RSS items, and tells a
 * listener which category name was tapped. After setMap stores the map and copies its keys,
 * onBindViewHolder reads the key at each position. It then takes that category's first item's
 * enclosure as the thumbnail, shows the name in the middle text view and sizes the row from the
 * theme. The theme is resolved once in the constructor from the radio view's theme id.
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
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.RssItem;
import com.telvenia.radio.model.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RssCategoryAdapter extends RecyclerView.Adapter<RssCategoryAdapter.ViewHolder> {

	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.imageView) ImageView imageView;
		@Bind(R.id.text1) TextView text1;
		@Bind(R.id.text2) TextView text2;
		@Bind(R.id.text3) TextView text3;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	private final Context context;
	private final Theme theme;
	private final RadioView radioView;

	public RssCategoryAdapter(Context context, RadioView radioView) {
		this.context = context;
		this.radioView = radioView;
		this.theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
	}


	/**
	 * Row order follows the HashMap's key iteration, which is undefined. Both fields are null
	 * until setMap runs, so setMap must be called before the adapter is displayed.
	 */
	List<String> categories;
	HashMap<String, ArrayList<RssItem>> map;

	public void setMap(HashMap<String, ArrayList<RssItem>> map){
		this.map = map;
		categories = new ArrayList<>();
		for (String category: map.keySet()) {
			categories.add(category);
		}
	}

	OnCategorySelectionListener onCategorySelectionListener;

	public void setOnCategorySelectionListener(OnCategorySelectionListener onCategorySelectionListener) {
		this.onCategorySelectionListener = onCategorySelectionListener;
	}

	public interface OnCategorySelectionListener {
		void onCategorySelected(String category);
	}

	@Override
	public RssCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_3, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final RssCategoryAdapter.ViewHolder holder, int position) {

		// Every category must map to a non-empty list, since the enclosure comes from get(0).
		final String category = categories.get(position);
		// The first item's enclosure stands for the whole category
		final String firstImage = map.get(category).get(0).getENCLOSURE();

		if (StringUtils.isUrl(firstImage)) {
			UIHelper.loadPathIntoView(firstImage, holder.imageView, theme);
		} else {
			UIHelper.loadPathIntoView(radioView.DefaultCoverImageUrl, holder.imageView, theme);
		}

		holder.text1.setVisibility(View.GONE);
		holder.text3.setVisibility(View.GONE);

		holder.text2.setText(category);
		holder.text2.setTextColor(Color.parseColor(theme.ListViewTextColor2));


		// The image is hidden and then re-shown only when HideThumbnail is false, so a recycled
		// holder never keeps a stale visibility.
		holder.imageView.setVisibility(View.GONE);
		UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageView, theme);

		if (!radioView.HideThumbnail) {

			holder.imageView.setVisibility(View.VISIBLE);

			// An enclosure that fails isUrl falls back to the default cover image.
			if (StringUtils.isUrl(firstImage)) {
				UIHelper.loadPathIntoView(firstImage, holder.imageView, theme);
			} else {
				UIHelper.loadPathIntoView(radioView.DefaultCoverImageUrl, holder.imageView, theme);
			}

		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports the category name captured at bind time.
				onCategorySelectionListener.onCategorySelected(category);
			}
		});

	}

	@Override
	public int getItemCount() {
		return categories.size();
	}
}
