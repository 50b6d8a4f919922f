/*
 * Plays a radio's video stream and shows, beside it, the programme airing now. On view creation,
 * drawLayout points the video layout at the stream URL and starts playback once it is prepared. It
 * then applies the theme's colours and, when a planning URL is set, fetches the schedule
 * asynchronously. parsePlanning turns the JSON into per-day lists, picks the current item from
 * today's and yesterday's lists by clock time, and fills the planning views on the UI thread; any
 * failure hides the planning block instead. Other playback is asked to pause when the fragment is
 * created, and the podcast-ended event is posted when it is destroyed.
 */
package com.telvenia.radio.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;
import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.widget.MyFullscreenVideoLayout;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class VideoFragment extends BaseFragment {

    // Bind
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
    @Bind(R.id.videoView)
    MyFullscreenVideoLayout videoView;
    @Bind(R.id.layoutVideo)
    View layoutVideo;
    @Bind(R.id.viewSeparator)
    View viewSeparator;


    // Factory
    public static BaseFragment newInstance(RadioView radioView) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unspecified orientation lets the system choose the activity's orientation while this
        // screen is shown, so the video can turn landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST, null));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);

        // Needs the bound views, so it must follow ButterKnife.bind.
        drawLayout();

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null));
        super.onDestroy();
    }

    // Change orientation
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the layout's current fullscreen state for the new configuration; resize then
        // recomputes the video's size.
        if (videoView.isFullscreen())
            videoView.setFullscreen(true);
        else
            videoView.setFullscreen(false);

        Log.d("ORIENTATION", "CHANGED FRAGMENT " + newConfig.orientation);

        videoView.resize();
    }

    // Private Methods
    private void drawLayout() {
        Uri videoUri = Uri.parse(radioView.StreamUrl);
        try {
            // setVideoURI may throw IOException; in that case the error is only logged and the
            // planning part below still runs.
            videoView.setVideoURI(videoUri);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            videoView.setActivity(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Planning
        UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read, so
        // the theme's values must be valid colour strings.
        textPlanningOrario.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        planningText1.setTextColor(Color.parseColor(theme.ListViewTextColor2));
        planningText2.setTextColor(Color.parseColor(theme.ListViewTextColor3));

        // Separator
        viewSeparator.setBackgroundColor(Color.parseColor(theme.ListViewDividerColor));

        // Get planning info
        if (!StringUtils.isEmpty(radioView.PlanningUrl)) {
            RestClient restClient = new RestClient();
            // Both callbacks may run off the UI thread, so every view change they cause goes
            // through runOnUiThread.
            restClient.requestGETAsync(radioView.PlanningUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hidePlanning();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Response OK
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so only the unsuccessful
                        // branch needs an explicit close.
                        parsePlanning(response.body().string());
                    } else {
                        response.close();
                        hidePlanning();
                    }
                }
            });
        } else {
            hidePlanning();
        }
    }

    private void hidePlanning() {
        // May be called from the network callback thread
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutPlanning.setVisibility(View.GONE);
            }
        });
    }

    private void parsePlanning(String planningString) {

        Planning planning = GsonHelper.fromJsonOrNull(planningString, Planning.class);
        // An empty or malformed body has no schedule to show.
        if (planning == null || planning.days == null) {
            hidePlanning();
            return;
        }

        // Formatting the current time as HH:mm lets it be compared with the schedule's hour
        // strings through getMinutesFromHour; it uses the device's default time zone.
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm");

        List<PlanningItem> jsonToday = null;
        List<PlanningItem> jsonTomorrow = null;
        List<PlanningItem> jsonYesterday = null;

        // Selezione planning analizzare
        int currDayNumber = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (currDayNumber) {
            case Calendar.SUNDAY:
                jsonToday = planning.days.get("sun");
                jsonTomorrow = planning.days.get("mon");
                jsonYesterday = planning.days.get("sat");
                break;
            case Calendar.MONDAY:
                jsonToday = planning.days.get("mon");
                jsonTomorrow = planning.days.get("tue");
                jsonYesterday = planning.days.get("sun");
                break;
            case Calendar.TUESDAY:
                jsonToday = planning.days.get("tue");
                jsonTomorrow = planning.days.get("wed");
                jsonYesterday = planning.days.get("mon");
                break;
            case Calendar.WEDNESDAY:
                jsonToday = planning.days.get("wed");
                jsonTomorrow = planning.days.get("thu");
                jsonYesterday = planning.days.get("tue");
                break;
            case Calendar.THURSDAY:
                jsonToday = planning.days.get("thu");
                jsonTomorrow = planning.days.get("fri");
                jsonYesterday = planning.days.get("wed");
                break;
            case Calendar.FRIDAY:
                jsonToday = planning.days.get("fri");
                jsonTomorrow = planning.days.get("sat");
                jsonYesterday = planning.days.get("thu");
                break;
            case Calendar.SATURDAY:
                jsonToday = planning.days.get("sat");
                jsonTomorrow = planning.days.get("sun");
                jsonYesterday = planning.days.get("fri");
                break;
        }

        // Nothing scheduled today.
        if (jsonToday == null || jsonToday.isEmpty()) {
            hidePlanning();
            return;
        }

        // Get current programma
        PlanningItem currentPlanning = null;
        String currTime = dateFormatTime.format(new Date());

        // Before today's first start time, yesterday's final item, if any, is taken as still
        // running across midnight.
        if (getMinutesFromHour(currTime) < getMinutesFromHour(jsonToday.get(0).hour_start)) {
            if (jsonYesterday != null && !jsonYesterday.isEmpty())
                currentPlanning = jsonYesterday.get(jsonYesterday.size() - 1);
        } else {
            // Bounds are inclusive and later matches overwrite earlier ones: with items
            // 09:00-10:00 and 10:00-11:00, both match at 10:00 and the second is kept.
            for (PlanningItem planningItem : jsonToday) {
                if (getMinutesFromHour(currTime) >= getMinutesFromHour(planningItem.hour_start)
                        && getMinutesFromHour(currTime) <= getMinutesFromHour(planningItem.hour_end)) {
                    currentPlanning = planningItem;
                }
            }


            // No item covers the current minute, for example at 23:30 when the last one ends at
            // 23:00, so the final item of the day is shown.
            if (currentPlanning == null) {
                currentPlanning = jsonToday.get(jsonToday.size() - 1);
            }
        }

        // Update UI
        if (currentPlanning != null) {
            final PlanningItem finalCurrentPlanning = currentPlanning;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set image
                    if (StringUtils.isUrl(finalCurrentPlanning.image))
                        UIHelper.loadImageWithLoader(theme, finalCurrentPlanning.image, imagePlanning);
                    else
                        UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);

                    // Set planning info
                    textPlanningOrario.setText(finalCurrentPlanning.hour_start + " - " + finalCurrentPlanning.hour_end);
                    planningText1.setText(finalCurrentPlanning.title);
                    planningText2.setText(finalCurrentPlanning.description);
                }
            });
        }
    }

    /**
     * Converts an H:mm or HH:mm string to minutes since midnight, e.g. 08:15 gives 8*60+15 = 495.
     * A string without a colon throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public int getMinutesFromHour(String hour) {
        String[] hourArr = hour.split(":");
        int totReturn = 0;
        totReturn+= Integer.parseInt(hourArr[0])*60;
        totReturn+= Integer.parseInt(hourArr[1]);
        return totReturn;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
