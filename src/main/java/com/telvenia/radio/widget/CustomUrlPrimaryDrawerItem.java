/*
 * A MaterialDrawer row that reuses the library's primary-item layout and type id. On bind it fills
 * the base item's views, hides the badge container, and loads the icon from a URL through Picasso
 * when one is set. withIcon(String) and withoutIcon() are builders whose state bindView reads.
 * getFactory supplies plain BaseViewHolders for the adapter to create and recycle.
 */
package com.telvenia.radio.widget;

import android.view.View;
import android.widget.ImageView;

import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.R;
import com.mikepenz.materialdrawer.model.BasePrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * A primary drawer row (the layout of MaterialDrawer's PrimaryDrawerItem, without its badge) whose
 * icon may also be loaded from a URL, or left out.
 */
public class CustomUrlPrimaryDrawerItem extends BasePrimaryDrawerItem<CustomUrlPrimaryDrawerItem, BaseViewHolder> {

    private String iconUrl;

    /**
     * Only stores the URL. Loading happens on every bindView, so a recycled row gets this item's
     * picture.
     */
    public CustomUrlPrimaryDrawerItem withIcon(String url) {
        this.iconUrl = url;
        return this;
    }

    /**
     * Clears both the inherited drawable icon and the URL, so bindView takes the cancelling
     * branch.
     */
    public CustomUrlPrimaryDrawerItem withoutIcon() {
        this.icon = null;
        this.iconUrl = null;
        return this;
    }

    @Override
    public int getType() {
        // The library's own primary type id, matched with its primary layout, so views made for
        // that type fit this binding.
        return R.id.material_drawer_item_primary;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary;
    }

    @Override
    public void bindView(BaseViewHolder viewHolder) {
        bindViewHelper(viewHolder);
        // The layout carries a badge container that this item never fills, so it is hidden on each
        // bind.
        viewHolder.itemView.findViewById(R.id.material_drawer_badge_container).setVisibility(View.GONE);

        ImageView iconView = (ImageView) viewHolder.itemView.findViewById(R.id.material_drawer_icon);
        if (iconUrl != null) {
            // Set visible explicitly, whatever state a recycled view was left in.
            iconView.setVisibility(View.VISIBLE);
            Picasso.with(iconView.getContext()).load(iconUrl).into(iconView);
        } else {
            // a recycled row may still be loading another item's icon
            Picasso.with(iconView.getContext()).cancelRequest(iconView);
        }
        // Hands the finished row view to any post-bind hook set on the item.
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    public ViewHolderFactory<BaseViewHolder> getFactory() {
        return new ViewHolderFactory<BaseViewHolder>() {
            @Override
            public BaseViewHolder create(View v) {
                return new BaseViewHolder(v);
            }
        };
    }
}
