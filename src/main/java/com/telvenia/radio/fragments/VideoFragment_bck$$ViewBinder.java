/*
 * Fills VideoFragment_bck's view fields from its layout and clears them on unbind. The planning
 * views and the separator are looked up as optional and may be null, while the video player and
 * the video container are required.
 */
package com.telvenia.radio.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.telvenia.radio.R;

public class VideoFragment_bck$$ViewBinder<T extends VideoFragment_bck> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Passing null as the description makes the lookup optional, so a layout without this id
    // leaves imagePlanning null; drawLayout checks exactly that field before touching the planning
    // views.
    view = finder.findOptionalView(source, R.id.imagePlanning, null);
    target.imagePlanning = finder.castView(view, R.id.imagePlanning, "field 'imagePlanning'");
    view = finder.findOptionalView(source, R.id.layoutPlanning, null);
    target.layoutPlanning = finder.castView(view, R.id.layoutPlanning, "field 'layoutPlanning'");
    view = finder.findOptionalView(source, R.id.textPlanningOrario, null);
    target.textPlanningOrario = finder.castView(view, R.id.textPlanningOrario, "field 'textPlanningOrario'");
    view = finder.findOptionalView(source, R.id.planningText1, null);
    target.planningText1 = finder.castView(view, R.id.planningText1, "field 'planningText1'");
    view = finder.findOptionalView(source, R.id.planningText2, null);
    target.planningText2 = finder.castView(view, R.id.planningText2, "field 'planningText2'");
    // A required lookup fails with an error naming field 'videoView' when R.id.videoPlayer is
    // absent, which is why onViewCreated uses videoView without a null check.
    view = finder.findRequiredView(source, R.id.videoPlayer, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoPlayer, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.layoutVideo, "field 'layoutVideo'");
    target.layoutVideo = view;
    view = finder.findOptionalView(source, R.id.viewSeparator, null);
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
