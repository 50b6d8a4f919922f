/*
 * Shows one row per key of a map from category name to JSON feed items, with the first item's
 * image as the thumbnail, and passes a tapped category's name to the registered listener. setMap
 * supplies both the key list that positions index into and the map that each row reads its items
 * from. The constructor looks up the theme once from the radio view's theme id, and that theme
 * drives text colour and row and image sizing.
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
import com.telvenia.radio.model.JsonFeedItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonFeedCategoryAdapter extends RecyclerView.Adapter<JsonFeedCategoryAdapter.ViewHolder> {

	/**
	 * Holds the row's image and three text views, which are bound by id when the holder is
	 * constructed.
	 */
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

	public JsonFeedCategoryAdapter(Context context, RadioView radioView) {
		this.context = context;
		this.radioView = radioView;
		this.theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
	}


	/**
	 * Keys are copied in the map's iteration order, which HashMap leaves undefined, and position n
	 * shows categories.get(n). setMap must run before the list is laid out, because both fields
	 * start null and getItemCount reads categories.
	 */
	List<String> categories;
	HashMap<String, List<JsonFeedItem>> map;

	public void setMap(HashMap<String, List<JsonFeedItem>> map){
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
	public JsonFeedCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_3, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final JsonFeedCategoryAdapter.ViewHolder holder, int position) {

		// The category's list must contain at least one item, because get(0) is read for the
		// thumbnail.
		final String category = categories.get(position);
		// The first item's image stands for the whole category
		final String firstImage = map.get(category).get(0).image;

		holder.text1.setVisibility(View.GONE);
		holder.text3.setVisibility(View.GONE);

		holder.text2.setText(category);
		holder.text2.setTextColor(Color.parseColor(theme.ListViewTextColor2));


		// The image is hidden first and shown again only when thumbnails are enabled. Setting it
		// both ways matters because a reused holder can arrive with either state.
		holder.imageView.setVisibility(View.GONE);
		UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageView, theme);

		if (!radioView.HideThumbnail) {

			holder.imageView.setVisibility(View.VISIBLE);

			// If the first item's image is not a URL, the view's default cover image is loaded
			// instead.
			if (StringUtils.isUrl(firstImage)) {
				UIHelper.loadPathIntoView(firstImage, holder.imageView, theme);
			} else {
				UIHelper.loadPathIntoView(radioView.DefaultCoverImageUrl, holder.imageView, theme);
			}

		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the category name rather than the position, so the listener can look up
				// the items in its own map.
				onCategorySelectionListener.onCategorySelected(category);
			}
		});

	}

	@Override
	public int getItemCount() {
		return categories.size();
	}
}
