/*
 * Wires the recording screen's views into a RecFragment: bind looks up each view by id in the
 * inflated source and stores it in the matching field, and for the play, cancel and send buttons
 * it routes clicks to the fragment's single onClick, which switches on the view id. unbind clears
 * the same five fields so the fragment stops holding the views.
 */
package com.telvenia.radio.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvenia.radio.R;

public class RecFragment$$ViewBinder<T extends com.telvenia.radio.fragments.RecFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    // The record button gets no click listener because the fragment drives it with a touch
    // listener instead.
    view = finder.findRequiredView(source, R.id.buttonRec, "field 'buttonRec'");
    target.buttonRec = finder.castView(view, R.id.buttonRec, "field 'buttonRec'");
    view = finder.findRequiredView(source, R.id.buttonPlay, "field 'buttonPlay' and method 'onClick'");
    target.buttonPlay = finder.castView(view, R.id.buttonPlay, "field 'buttonPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onClick'");
    target.buttonCancel = finder.castView(view, R.id.buttonCancel, "field 'buttonCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSend, "field 'buttonSend' and method 'onClick'");
    target.buttonSend = finder.castView(view, R.id.buttonSend, "field 'buttonSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textTimer, "field 'textTimer'");
    target.textTimer = finder.castView(view, R.id.textTimer, "field 'textTimer'");
  }

  @Override public void unbind(T target) {
    target.buttonRec = null;
    target.buttonPlay = null;
    target.buttonCancel = null;
    target.buttonSend = null;
    target.textTimer = null;
  }
}
