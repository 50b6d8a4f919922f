/*
 * Wires the video screen's views into a VideoFragment: bind looks up each of the eight ids in the
 * inflated source and stores the view in the matching field, and unbind sets the same eight fields
 * back to null. A missing id makes findRequiredView fail with the quoted field description.
 */
package com.telvenia.radio.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class VideoFragment$$ViewBinder<T extends com.telvenia.radio.fragments.VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imagePlanning, "field 'imagePlanning'");
    // castView converts the found view to the field's declared type, such as ImageView here, and
    // reports the description if the view is of another type.
    target.imagePlanning = finder.castView(view, R.id.imagePlanning, "field 'imagePlanning'");
    view = finder.findRequiredView(source, R.id.layoutPlanning, "field 'layoutPlanning'");
    target.layoutPlanning = finder.castView(view, R.id.layoutPlanning, "field 'layoutPlanning'");
    view = finder.findRequiredView(source, R.id.textPlanningOrario, "field 'textPlanningOrario'");
    target.textPlanningOrario = finder.castView(view, R.id.textPlanningOrario, "field 'textPlanningOrario'");
    view = finder.findRequiredView(source, R.id.planningText1, "field 'planningText1'");
    target.planningText1 = finder.castView(view, R.id.planningText1, "field 'planningText1'");
    view = finder.findRequiredView(source, R.id.planningText2, "field 'planningText2'");
    target.planningText2 = finder.castView(view, R.id.planningText2, "field 'planningText2'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.layoutVideo, "field 'layoutVideo'");
    // layoutVideo and viewSeparator are declared as plain View, so the found view is assigned
    // without the castView step the typed fields use.
    target.layoutVideo = view;
    view = finder.findRequiredView(source, R.id.viewSeparator, "field 'viewSeparator'");
    target.viewSeparator = view;
  }

  @Override public void unbind(T target) {
    target.imagePlanning = null;
    target.layoutPlanning = null;
    target.textPlanningOrario = null;
    target.planningText1 = null;
    target.planningText2 = null;
    target.videoView = null;
    target.layoutVideo = null;
    target.viewSeparator = null;
  }
}
