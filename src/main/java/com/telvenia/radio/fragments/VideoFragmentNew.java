/*
 * Plays a video stream inside a fragment and shows an overlay with the current schedule slot. The
 * stream and schedule URLs come from the RadioView given to newInstance. onCreateView binds the
 * views and starts the schedule request through drawLayout. onViewCreated starts the player, and
 * its onPrepared callback records the video size and wires the fullscreen button to setFullscreen.
 * setFullscreen moves the video container between its first parent and the activity content view,
 * hiding and later restoring the other content through parentView, currentLayoutParams and
 * contentViews, while parsePlanning and getMinutesFromHour pick the schedule item that covers the
 * current time.
 */
package com.telvenia.radio.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.PlanningHelper;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;
import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.widget.MyVitamioVideoView;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class VideoFragmentNew extends BaseFragment {

    @Bind(R.id.imagePlanning)
    ImageView imagePlanning;
    @Bind(R.id.layoutPlanning)
    LinearLayout layoutPlanning;
    @Bind(R.id.textPlanningOrario)
    TextView textPlanningOrario;
    @Bind(R.id.planningText1)
    TextView planningText1;
    @Bind(R.id.planningText2)
    TextView planningText2;
    @Bind(R.id.viewSeparator)
    View viewSeparator;
    @Bind(R.id.vitamio_videoView)
    MyVitamioVideoView videoPlayer;
    @Bind(R.id.layoutVideo)
    RelativeLayout layoutVideo;
    /**
     * Video size in pixels, written by onPrepared and read by resize, which treats -1 as unknown.
     */
    protected int initialMovieHeight;
    protected int initialMovieWidth;
    String TAG = "VIDEOPLAYER";

    /**
     * True while the video container sits in the activity content view; setFullscreen returns
     * early when asked for the state it already has.
     */
    private boolean fullscreen;
    /**
     * Container that held layoutVideo before the first switch to fullscreen; it is set only while
     * null, so later switches keep that first parent.
     */
    protected ViewGroup parentView;
    /**
     * Layout params layoutVideo had in its original parent, reapplied after it is put back there
     * so it keeps its original size rules.
     */
    private ViewGroup.LayoutParams currentLayoutParams;
    /**
     * One map per content child hidden for fullscreen, holding the view under VIEW and its former
     * visibility under VISIBILITY, replayed when fullscreen ends.
     */
    List<HashMap<String, Object>> contentViews = new ArrayList<HashMap<String, Object>>();
    private SurfaceView surfaceView;
    private boolean detachedByFullscreen;

    public VideoFragmentNew() {
    }

    /**
     * Stores the RadioView, wrapped with Parceler, in the arguments bundle so that it is kept when
     * the fragment is recreated.
     */
    public static BaseFragment newInstance(RadioView radioView) {
        VideoFragmentNew fragment = new VideoFragmentNew();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locks the screen to portrait; within this class only the fullscreen button switches it
        // to landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks EventBus subscribers to pause other playback before any video view exists.
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST, null));

        //Init Vitamio
        Vitamio.isInitialized(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_new, container, false);

        // Binding has to come before the tap listener and drawLayout, because both use the bound
        // fields.
        ButterKnife.bind(this, view);

        videoPlayer.setOnTapListener(new MyVitamioVideoView.OnTapListener() {
            @Override
            public void onDoubleTap(MotionEvent event) {}

            @Override
            public void onSingleTap(MotionEvent event) {
                // A single tap toggles the controller bar; double taps do nothing.
                if (videoPlayer.mMediaController.isShowing())
                    videoPlayer.mMediaController.hide();
                else
                    videoPlayer.mMediaController.show();
            }
        });

        drawLayout();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoPlayer.setVideoURI(Uri.parse(radioView.StreamUrl));
        videoPlayer.setMediaController(new MediaController(getActivity()));
        videoPlayer.requestFocus();
        // The video size and the fullscreen button are wired only once the stream is prepared, so
        // until then the fullscreen button does nothing.
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                initialMovieHeight = mediaPlayer.getVideoHeight();
                initialMovieWidth = mediaPlayer.getVideoWidth();
                mediaPlayer.setPlaybackSpeed(1.0f);

                videoPlayer.mMediaController.setOnFullscreenClickListener(new MediaController.OnFullscreenClickListener() {
                    @Override
                    public void onFullscreenClicked(MediaController mediaController) {
                        // Entering fullscreen forces landscape and moves the container; leaving
                        // fullscreen forces portrait again, matching onActivityCreated.
                        if (!fullscreen) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            setFullscreen(true);
                            videoPlayer.setVideoLayout(2, 0);
                        } else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            setFullscreen(false);
                        }
                    }
                });

            }
        });

    }


    public void setFullscreen(boolean fullscreen) throws RuntimeException {

        // Repeated calls with the same value return here, so entering twice does not snapshot the
        // content views twice.
        if (this.fullscreen == fullscreen)
            return;

        this.fullscreen = fullscreen;

        // Pause while the view is moved, resume afterwards
        boolean wasPlaying = videoPlayer.isPlaying();

        if (wasPlaying)
            videoPlayer.pause();

        if (this.fullscreen) {

            // Each child that the content view has at this point is recorded and hidden before
            // layoutVideo is added, so the video container is never in the list it restores.
            View v = layoutVideo.getRootView().findViewById(android.R.id.content);

            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View tmpView = ((ViewGroup) v).getChildAt(i);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("VIEW", tmpView);
                map.put("VISIBILITY", tmpView.getVisibility());
                contentViews.add(map);

                tmpView.setVisibility(View.GONE);
            }

            ViewParent viewParent = layoutVideo.getParent();

            if (viewParent instanceof ViewGroup) {

                // Only the first parent is remembered, so repeated fullscreen cycles return the
                // container to the same place.
                if (parentView == null)
                    parentView = (ViewGroup) viewParent;

                currentLayoutParams = layoutVideo.getLayoutParams();
                // A view can have only one parent, and addView below throws if the child still has
                // one, so it must be removed first.
                parentView.removeView(layoutVideo);

            } else {

                Log.e(TAG, "Parent View is not a ViewGroup");
            }

            if (v instanceof ViewGroup) {
                ((ViewGroup) v).addView(layoutVideo);
            } else {

                Log.e(TAG, "RootView is not a ViewGroup");
            }
        } else {

            // On leaving fullscreen the saved visibilities are restored and the container is
            // detached from the content view. It goes back into parentView only if parentView
            // still has a parent; otherwise it stays detached.
            ViewParent viewParent = layoutVideo.getParent();

            if (viewParent instanceof ViewGroup) {

                boolean parentHasParent = false;

                if (parentView != null && parentView.getParent() != null) {
                    parentHasParent = true;
                    detachedByFullscreen = true;
                }

                for (HashMap<String, Object> itemMap : contentViews) {

                    ((View) itemMap.get("VIEW")).setVisibility((Integer) itemMap.get("VISIBILITY"));
                }

                ((ViewGroup) viewParent).removeView(layoutVideo);

                if (parentHasParent) {
                    parentView.addView(layoutVideo);
                    layoutVideo.setLayoutParams(currentLayoutParams);
                }

            }

        }

        // Playback resumes only if it was running before the move.
        if (wasPlaying)
            videoPlayer.start();

    }

    public void resize() {

        // Fits the surface inside the current parent while keeping the video's aspect ratio.
        if (initialMovieHeight != -1 && initialMovieWidth != -1) {
            if (surfaceView != null) {
                View currentParent = (View) layoutVideo.getParent();
                if (currentParent != null) {

                    float videoProportion = initialMovieWidth / (float) initialMovieHeight;
                    int screenWidth = currentParent.getWidth();
                    int screenHeight = currentParent.getHeight();
                    float screenProportion = screenWidth / (float) screenHeight;

                    int newWidth;
                    int newHeight;

                    // For a 1920x1080 video (1.78) in a 1080x1920 parent (0.56) the video is
                    // wider, so the width becomes 1080 and the height becomes 1080 / 1.78,
                    // truncated to 607.
                    if (videoProportion > screenProportion) {
                        newWidth = screenWidth;
                        newHeight = (int) (screenWidth / videoProportion);
                    } else {
                        newWidth = (int) (screenHeight * videoProportion);
                        newHeight = screenHeight;
                    }

                    ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

                    // Layout params are set only when the size changes, so unchanged calls do not
                    // request a new layout.
                    if (lp.width != newWidth || lp.height != newHeight) {

                        lp.width = newWidth;
                        lp.height = newHeight;
                        surfaceView.setLayoutParams(lp);
                    }

                    Log.d(TAG, "Resizing: initialMovieWidth: " + initialMovieWidth + " - initialMovieHeight: " + initialMovieHeight);
                    Log.d(TAG, "Resizing: screenWidth: " + screenWidth + " - screenHeight: " + screenHeight);
                }
            }
        }
    }

    private void drawLayout() {
        // The default image is shown first, and the theme colors go through Color.parseColor,
        // which throws IllegalArgumentException for a color string it does not know.
        UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);
        layoutPlanning.setBackgroundColor(Color.parseColor(theme.PlanningOverlayBackgroundColor));
        textPlanningOrario.setTextColor(Color.parseColor(theme.PlanningOverlayTextColor));
        planningText1.setTextColor(Color.parseColor(theme.PlanningOverlayTextColor));
        planningText2.setTextColor(Color.parseColor(theme.PlanningOverlayTextColor));
        viewSeparator.setBackgroundColor(Color.parseColor(theme.ListViewDividerColor));

        // An empty planning URL hides the overlay without making a request; otherwise the overlay
        // keeps the default image until a response arrives.
        if (StringUtils.isEmpty(radioView.PlanningUrl))
            hidePlanning();
        else {
            RestClient restClient = new RestClient();
            restClient.requestGETAsync(radioView.PlanningUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp callbacks run on a background thread; a response that arrives after
                    // the fragment has been detached is dropped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidePlanning();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a successful response reaches PlanningHelper, and reading the body with
                    // string() also closes it.
                    if (response.isSuccessful()) {
                        // A body that does not parse gives null, which hides the overlay.
                        PlanningHelper.parsePlanning(response.body().string(), new PlanningHelper.PlanningCallback() {
                            @Override
                            public void onSuccess(final PlanningItem planningItem) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPlanningInfo(planningItem);
                                    }
                                });
                            }
                        });
                    }
                    else {
                        // An unsuccessful response is closed here, because its body is never read.
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidePlanning();
                            }
                        });
                    }
                }
            });
        }
    }

    private void hidePlanning() {
        layoutPlanning.setVisibility(View.GONE);
    }

    private void showPlanningInfo(PlanningItem planningItem) {

        // A null item hides the overlay. Otherwise the overlay is made visible again, and the slot
        // image is used only when it is a URL, with the station's default image as the fallback.
        if (planningItem != null) {
            layoutPlanning.setVisibility(View.VISIBLE);
            if (StringUtils.isUrl(planningItem.image))
                UIHelper.loadImageWithLoader(theme, planningItem.image, imagePlanning);
            else
                UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);
            // Shows the slot range as start and end, for example "10:00 - 11:00".
            textPlanningOrario.setText(planningItem.hour_start + " - " + planningItem.hour_end);
            planningText1.setText(planningItem.title);
            planningText2.setText(planningItem.description);
        } else
            hidePlanning();


    }

    /**
     * Parses the schedule JSON, picks the slot for the current day and time, and writes it to the
     * overlay views on the UI thread.
     */
    private void parsePlanning(String planningString) {

        Planning planning = GsonHelper.getGson().fromJson(planningString, Planning.class);

        //Get current planning data
        SimpleDateFormat sdfDayOfWeek = new SimpleDateFormat("EEE", Locale.US);
        // HH:mm gives 24-hour time such as 14:05, which matches the format getMinutesFromHour
        // expects.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.ITALY);

        // Locale.US keeps EEE in English whatever the device locale, so "Mon" becomes "mon" and
        // matches the keys of planning.days.
        String currentDayOfWeek = sdfDayOfWeek.format(new Date()).toLowerCase();


        List<PlanningItem> jsonObjectToday = null;
        List<PlanningItem> jsonObjectNext;
        List<PlanningItem> jsonObjectPrev = null;

        // Each day takes its own list together with the days before and after it, wrapping from
        // sat to sun and from sun back to sat.
        switch (currentDayOfWeek) {
            case "sun":
                jsonObjectToday = planning.days.get("sun");
                jsonObjectNext = planning.days.get("mon");
                jsonObjectPrev = planning.days.get("sat");
                break;
            case "mon":
                jsonObjectToday = planning.days.get("mon");
                jsonObjectNext = planning.days.get("tue");
                jsonObjectPrev = planning.days.get("sun");
                break;
            case "tue":
                jsonObjectToday = planning.days.get("tue");
                jsonObjectNext = planning.days.get("wed");
                jsonObjectPrev = planning.days.get("mon");
                break;
            case "wed":
                jsonObjectToday = planning.days.get("wed");
                jsonObjectNext = planning.days.get("thu");
                jsonObjectPrev = planning.days.get("tue");
                break;
            case "thu":
                jsonObjectToday = planning.days.get("thu");
                jsonObjectNext = planning.days.get("fri");
                jsonObjectPrev = planning.days.get("wed");
                break;
            case "fri":
                jsonObjectToday = planning.days.get("fri");
                jsonObjectNext = planning.days.get("sat");
                jsonObjectPrev = planning.days.get("thu");
                break;
            case "sat":
                jsonObjectToday = planning.days.get("sat");
                jsonObjectNext = planning.days.get("sun");
                jsonObjectPrev = planning.days.get("fri");
                break;
            default:
                break;
        }


        String currentTime = sdfTime.format(new Date());
        int currentTimeMinutes = getMinutesFromHour(currentTime);

        PlanningItem planningToShow = null;

        // Before today's first slot starts, the last slot of the previous day is shown: at 05:30
        // with a first slot at 06:00, 330 < 360 picks yesterday's last item.
        if (currentTimeMinutes < getMinutesFromHour(jsonObjectToday.get(0).hour_start)) {
            planningToShow = jsonObjectPrev.get(jsonObjectPrev.size() - 1);
        } else {
            // Every slot is checked with inclusive bounds and without a break, so the last match
            // wins: at 10:00, with slots 09:00-10:00 and 10:00-11:00, the second one is chosen.
            for (PlanningItem item : jsonObjectToday) {

                int currentMinutes = getMinutesFromHour(currentTime);
                int startMinutes = getMinutesFromHour(item.hour_start);
                int stopMinutes = getMinutesFromHour(item.hour_end);

                if (startMinutes <= currentMinutes && currentMinutes <= stopMinutes)
                    planningToShow = item;
            }

            // When no slot covers the time, for example in a gap between slots or after the last
            // end, today's last slot is shown.
            if (planningToShow == null)
                planningToShow = jsonObjectToday.get(jsonObjectToday.size() - 1);

        }

        final PlanningItem finalPlanningToShow = planningToShow;

        // The overlay views are updated on the UI thread through the Activity held in context.
        if (finalPlanningToShow != null) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Set data to views
                    if (StringUtils.isUrl(finalPlanningToShow.image))
                        UIHelper.loadImageWithLoader(theme, finalPlanningToShow.image, imagePlanning);
                    else
                        UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);
                    textPlanningOrario.setText(finalPlanningToShow.hour_start + " - " + finalPlanningToShow.hour_end);
                    planningText1.setText(finalPlanningToShow.title);
                    planningText2.setText(finalPlanningToShow.description);

                }
            });
        }

    }

    /**
     * Converts "HH:mm" to minutes since midnight, so "14:30" gives 14*60 + 30 = 870; a string
     * without a colon or with non-numeric parts throws.
     */
    public int getMinutesFromHour(String hour) {

        int result = 0;
        String[] hourArr = hour.split(":");
        result += Integer.parseInt(hourArr[0]) * 60;
        result += Integer.parseInt(hourArr[1]);

        return result;
    }

}
