/*
 * Binds GridFragment's grid field to the RecyclerView with id R.id.grid in the inflated view, and
 * clears it on unbind. findRequiredView fails, naming the field, if the id is missing.
 */
package com.telvenia.radio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class GridFragment$$ViewBinder<T extends GridFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
        target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    }

    @Override public void unbind(T target) {
        target.grid = null;
    }
}
