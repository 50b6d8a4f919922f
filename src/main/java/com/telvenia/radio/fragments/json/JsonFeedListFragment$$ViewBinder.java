/*
 * Binds the required RecyclerView listFeed of JsonFeedListFragment, failing when the layout lacks
 * R.id.listFeed, and nulls it on unbind.
 */
package com.telvenia.radio.fragments.json;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class JsonFeedListFragment$$ViewBinder<T extends JsonFeedListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listFeed, "field 'listFeed'");
    target.listFeed = finder.castView(view, R.id.listFeed, "field 'listFeed'");
  }

  @Override
  public void unbind(T target) {
    target.listFeed = null;
  }
}
