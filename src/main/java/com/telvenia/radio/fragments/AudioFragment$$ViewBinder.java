/*
 * Looks up the ten views of the audio screen in the given source by resource id and stores each in
 * the matching field of the target fragment, casting it to that field's type. unbind sets the same
 * ten fields back to null. bind has to run before the fragment reads any of these fields.
 */
package com.telvenia.radio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class AudioFragment$$ViewBinder<T extends com.telvenia.radio.fragments.AudioFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is by id, and the quoted text names the field in the error raised when that id
    // is not in the layout.
    view = finder.findRequiredView(source, R.id.imagePlanning, "field 'imagePlanning'");
    target.imagePlanning = finder.castView(view, R.id.imagePlanning, "field 'imagePlanning'");
    view = finder.findRequiredView(source, R.id.layoutPlanning, "field 'layoutPlanning'");
    target.layoutPlanning = finder.castView(view, R.id.layoutPlanning, "field 'layoutPlanning'");
    view = finder.findRequiredView(source, R.id.textPlanningOrario, "field 'textPlanningOrario'");
    target.textPlanningOrario = finder.castView(view, R.id.textPlanningOrario, "field 'textPlanningOrario'");
    view = finder.findRequiredView(source, R.id.planningText1, "field 'planningText1'");
    target.planningText1 = finder.castView(view, R.id.planningText1, "field 'planningText1'");
    view = finder.findRequiredView(source, R.id.planningText2, "field 'planningText2'");
    target.planningText2 = finder.castView(view, R.id.planningText2, "field 'planningText2'");
    view = finder.findRequiredView(source, R.id.viewSeparator, "field 'viewSeparator'");
    // The separator field is a plain View, so it takes the found view with no cast.
    target.viewSeparator = view;
    view = finder.findRequiredView(source, R.id.imageCover, "field 'imageCover'");
    target.imageCover = finder.castView(view, R.id.imageCover, "field 'imageCover'");
    view = finder.findRequiredView(source, R.id.textOnAirLabel, "field 'textOnAirLabel'");
    target.textOnAirLabel = finder.castView(view, R.id.textOnAirLabel, "field 'textOnAirLabel'");
    view = finder.findRequiredView(source, R.id.textArtist, "field 'textArtist'");
    target.textArtist = finder.castView(view, R.id.textArtist, "field 'textArtist'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
  }

  /**
   * Clears exactly the fields bind filled, so the fragment stops holding views from a destroyed
   * layout.
   */
  @Override public void unbind(T target) {
    target.imagePlanning = null;
    target.layoutPlanning = null;
    target.textPlanningOrario = null;
    target.planningText1 = null;
    target.planningText2 = null;
    target.viewSeparator = null;
    target.imageCover = null;
    target.textOnAirLabel = null;
    target.textArtist = null;
    target.textTitle = null;
  }
}
