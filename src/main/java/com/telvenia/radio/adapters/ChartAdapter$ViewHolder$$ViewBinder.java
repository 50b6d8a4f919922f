/*
 * Binds the view fields of ChartAdapter.ViewHolder to their views in a row layout, and clears them
 * again. Each field is looked up by id in the source view and then cast to the field's declared
 * type. If an id is missing or a view has the wrong type, binding fails, and the quoted field name
 * appears in the error.
 */
package com.telvenia.radio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class ChartAdapter$ViewHolder$$ViewBinder<T extends com.telvenia.radio.adapters.ChartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Pairs each field with one id; textChartArtist is fed from the id testChartArtist. Bind order
   * has no effect, since no field depends on another.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textPosition, "field 'textPosition'");
    target.textPosition = finder.castView(view, R.id.textPosition, "field 'textPosition'");
    view = finder.findRequiredView(source, R.id.imagePosition, "field 'imagePosition'");
    target.imagePosition = finder.castView(view, R.id.imagePosition, "field 'imagePosition'");
    view = finder.findRequiredView(source, R.id.testChartArtist, "field 'textChartArtist'");
    target.textChartArtist = finder.castView(view, R.id.testChartArtist, "field 'textChartArtist'");
    view = finder.findRequiredView(source, R.id.textChartTitle, "field 'textChartTitle'");
    target.textChartTitle = finder.castView(view, R.id.textChartTitle, "field 'textChartTitle'");
    view = finder.findRequiredView(source, R.id.textTrend, "field 'textTrend'");
    target.textTrend = finder.castView(view, R.id.textTrend, "field 'textTrend'");
    view = finder.findRequiredView(source, R.id.imageChart, "field 'imageChart'");
    target.imageChart = finder.castView(view, R.id.imageChart, "field 'imageChart'");
    view = finder.findRequiredView(source, R.id.buttonPlayChart, "field 'buttonPlayChart'");
    target.buttonPlayChart = finder.castView(view, R.id.buttonPlayChart, "field 'buttonPlayChart'");
  }

  /**
   * Nulls every bound field so the holder no longer keeps references to the row's views.
   */
  @Override public void unbind(T target) {
    target.textPosition = null;
    target.imagePosition = null;
    target.textChartArtist = null;
    target.textChartTitle = null;
    target.textTrend = null;
    target.imageChart = null;
    target.buttonPlayChart = null;
  }
}
