/*
 * Copies the eight views that VideoFragmentNew5 uses from a source into its matching fields, and
 * clears them again. bind resolves each id with findRequiredView and then castView, which converts
 * the view to the type of the field it fills; unbind sets all eight fields back to null, so the
 * fragment keeps no view references once its layout is gone.
 */
package com.telvenia.radio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class VideoFragmentNew5$$ViewBinder<T extends com.telvenia.radio.fragments.VideoFragmentNew5> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails at once, quoting the field description, when the id is absent
    // from the source, so a layout missing any of these ids cannot be bound.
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
    view = finder.findRequiredView(source, R.id.videoPlayer, "field 'videoPlayer'");
    target.videoPlayer = finder.castView(view, R.id.videoPlayer, "field 'videoPlayer'");
    view = finder.findRequiredView(source, R.id.layoutVideo, "field 'layoutVideo'");
    target.layoutVideo = finder.castView(view, R.id.layoutVideo, "field 'layoutVideo'");
  }

  @Override
  public void unbind(T target) {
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
