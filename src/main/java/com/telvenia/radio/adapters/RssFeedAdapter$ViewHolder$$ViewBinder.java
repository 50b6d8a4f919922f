/*
 * Binds the RSS feed ViewHolder's image view and three text views from the inflated row by id, and
 * unbind nulls them. ButterKnife.bind runs this from the holder's constructor, for either row
 * layout.
 */
package com.telvenia.radio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class RssFeedAdapter$ViewHolder$$ViewBinder<T extends RssFeedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both row layouts must contain all four ids, since findRequiredView fails on a missing one.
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
   * Clears the four view fields.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
  }
}
