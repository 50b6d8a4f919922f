/*
 * Fills the RSS category ViewHolder's image field and its three text fields from the row by id,
 * and unbind sets them back to null. ButterKnife.bind, called in the holder's constructor, drives
 * bind with the inflated row.
 */
package com.telvenia.radio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class RssCategoryAdapter$ViewHolder$$ViewBinder<T extends RssCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent, so the row layout must contain all four ids.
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
   * Releases all four view references.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
  }
}
