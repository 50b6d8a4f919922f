/*
 * Binds the fragment's listFeed field to the RecyclerView with id R.id.listFeed in the source
 * view, and clears it on unbind. findRequiredView fails, naming the field in its message, if the
 * layout lacks that id.
 */
package com.telvenia.radio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class ChartCategoriesFragment$$ViewBinder<T extends ChartCategoriesFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listFeed, "field 'listFeed'");
        target.listFeed = finder.castView(view, R.id.listFeed, "field 'listFeed'");
    }

    @Override public void unbind(T target) {
        target.listFeed = null;
    }
}
