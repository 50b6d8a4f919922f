/*
 * Lists RSS items and can give the first one a large header layout, reporting each tap by position
 * to an OnItemClickListener. getItemViewType picks the type for each position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the date and title and loads the
 * enclosure image by a method chosen from the same type. setList must be called before display,
 * because list starts null and getItemCount reads it.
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
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.RssItem;
import com.telvenia.radio.model.Theme;

import java.util.List;

public class RssFeedAdapter extends RecyclerView.Adapter<RssFeedAdapter.ViewHolder> {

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

	/**
	 * The two constants only need to differ. onCreateViewHolder treats any type other than
	 * VIEW_TYPE_NORMAL as the first item.
	 */
	private static final int VIEW_TYPE_FIRST_ITEM = 0x00000010;
	private static final int VIEW_TYPE_NORMAL = 0x00000020;

	private final Context context;
	private final Theme theme;
	private RadioView radioView;

	public RssFeedAdapter(Context context, RadioView radioView) {
		this.context = context;
		this.radioView = radioView;
		this.theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
	}


	List<RssItem> list;

	public void setList(List<RssItem> list){
		this.list = list;
	}

	OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder vh = null;
		if (viewType == VIEW_TYPE_NORMAL ) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_3, parent, false);
			vh = new ViewHolder(v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_item, parent, false);
			vh = new ViewHolder(v);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final RssItem item = list.get(position);
		// Theme colours must be strings that Color.parseColor accepts, such as #RRGGBB, or binding
		// throws.
		holder.text1.setTextColor(Color.parseColor(theme.ListViewTextColor1));
		holder.text2.setTextColor(Color.parseColor(theme.ListViewTextColor2));
		holder.text3.setTextColor(Color.parseColor(theme.ListViewTextColor3));

		if(getItemViewType(position) == VIEW_TYPE_NORMAL) {
			if (radioView.HideThumbnail) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				// Normal rows load the enclosure only when isImageUrl accepts it, and otherwise
				// load the default cover image.
				if (StringUtils.isImageUrl(item.getENCLOSURE())) {
					UIHelper.loadPathIntoView(item.getENCLOSURE(), holder.imageView, theme);
				} else {
					UIHelper.loadPathIntoView(radioView.DefaultCoverImageUrl, holder.imageView, theme);
				}
			}
		} else {
			// The header row loads through loadImageWithLoader and falls back to DefaultImageUrl,
			// not to the cover image.
			if (StringUtils.isImageUrl(item.getENCLOSURE())) {
				UIHelper.loadImageWithLoader(theme, item.getENCLOSURE(), holder.imageView);
			} else {
				UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, holder.imageView);
			}

		}



		holder.text1.setText(item.getPUBDATE());
		holder.text2.setText(item.getTITLE());

		// text3 is never shown in this adapter.
		holder.text3.setVisibility(View.GONE);

		// Empty date or title hides its view; set both ways, as a recycled row may carry GONE.
		holder.text1.setVisibility(StringUtils.isEmpty(holder.text1.getText().toString()) ? View.GONE : View.VISIBLE);
		holder.text2.setVisibility(StringUtils.isEmpty(holder.text2.getText().toString()) ? View.GONE : View.VISIBLE);
		if (StringUtils.isEmpty(holder.text3.getText().toString())) {
			holder.text3.setVisibility(View.GONE);
		}


		// Only normal rows take the theme's row and image size, while the header layout keeps its
		// own.
		if(getItemViewType(position) == VIEW_TYPE_NORMAL) {
			UIHelper.setRowAndImageSize(context, holder.itemView, holder.imageView, theme);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the position captured when this row was bound, which indexes the list
				// passed to setList.
				onItemClickListener.onItemClicked(position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	// The first row gets the large layout when ShowFirstFeed is set
	@Override
	public int getItemViewType(int position) {
		// With ShowFirstFeed true, position 0 gets VIEW_TYPE_FIRST_ITEM and position 3 gets
		// VIEW_TYPE_NORMAL. With it false, every position is normal.
		return (position == 0 && radioView.ShowFirstFeed) ? VIEW_TYPE_FIRST_ITEM : VIEW_TYPE_NORMAL;
	}
}
