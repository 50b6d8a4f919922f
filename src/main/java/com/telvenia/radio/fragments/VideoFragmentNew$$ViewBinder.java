/*
 * Connects the view fields of VideoFragmentNew to the views of its layout for ButterKnife: bind
 * looks up each id in source through the Finder and stores the view on the target, cast to the
 * field's type, and unbind clears the same eight fields.
 */
package com.telvenia.radio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class VideoFragmentNew$$ViewBinder<T extends VideoFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing from the
    // layout, so every one of these views must exist in the inflated layout.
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
    // No cast is needed here because the field is declared as a plain View.
    target.viewSeparator = view;
    // The field is named videoPlayer but its id is vitamio_videoView, so the description names the
    // field rather than the id.
    view = finder.findRequiredView(source, R.id.vitamio_videoView, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.vitamio_videoView, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.layoutVideo, "field 'layoutVideo'");
    target.layoutVideo = finder.castView(view, R.id.layoutVideo, "field 'layoutVideo'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views, so the views can be released
   * while the fragment object lives on.
   */
  @Override public void unbind(T target) {
    target.imagePlanning = null;
    target.layoutPlanning = null;
    target.textPlanningOrario = null;
    target.planningText1 = null;
    target.planningText2 = null;
    target.viewSeparator = null;
    target.videoPlayer = null;
    target.layoutVideo = null;
  }
}
