/*
 * Binds the four view fields of ChartCategoryAdapter.ViewHolder, one image and three texts, to the
 * views with matching ids in a row, and clears them on unbind. A missing id or a view of the wrong
 * type makes binding fail, with the field named in the error.
 */
package com.telvenia.radio.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class ChartCategoryAdapter$ViewHolder$$ViewBinder<T extends com.telvenia.radio.adapters.ChartCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.text3, "field 'text3'");
  }

  /**
   * Drops every view reference so the holder does not keep the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
  }
}
