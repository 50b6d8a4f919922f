/*
 * Wires the ViewHolder's four view fields to the row's views by id and clears them again.
 * ButterKnife.bind in the holder's constructor runs bind, using the inflated row as the source.
 */
package com.telvenia.radio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class JsonFeedCategoryAdapter$ViewHolder$$ViewBinder<T extends JsonFeedCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is missing from the row, so every layout given to
   * this holder needs imageView, text1, text2 and text3.
   */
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
   * Drops all four view references.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
  }
}
