/*
 * Binds three views of the planning layout to PlanningFragment: the horizontal scroller for the
 * days, the LinearLayout that holds the day buttons, and the schedule RecyclerView.
 * findRequiredView fails with the given field label if an id is missing.
 */
package com.telvenia.radio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class PlanningFragment$$ViewBinder<T extends PlanningFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scrollDays, "field 'scrollDays'");
        target.scrollDays = finder.castView(view, R.id.scrollDays, "field 'scrollDays'");
        view = finder.findRequiredView(source, R.id.viewDays, "field 'viewDays'");
        target.viewDays = finder.castView(view, R.id.viewDays, "field 'viewDays'");
        view = finder.findRequiredView(source, R.id.listPlanning, "field 'listPlanning'");
        target.listPlanning = finder.castView(view, R.id.listPlanning, "field 'listPlanning'");
    }

    /**
     * Nulls every bound field so the fragment drops its references to the old view hierarchy.
     */
    @Override public void unbind(T target) {
        target.scrollDays = null;
        target.viewDays = null;
        target.listPlanning = null;
    }
}
