/*
 * Binds the RecyclerView with id R.id.listFeed to ChartListFragment's mRecycleView field when the
 * view is inflated, and nulls it on unbind. findRequiredView fails with the field label if the
 * layout lacks that id.
 */
package com.telvenia.radio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class ChartListFragment$$ViewBinder<T extends ChartListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listFeed, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.listFeed, "field 'mRecycleView'");
    }

    @Override public void unbind(T target) {
        target.mRecycleView = null;
    }
}
