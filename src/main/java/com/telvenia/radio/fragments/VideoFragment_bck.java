/*
 * Plays a video stream in a fragment and, when the layout has a planning panel, shows the
 * programme on air now. onViewCreated starts the stream from radioView.StreamUrl once the player
 * is prepared, then calls drawLayout. drawLayout colours the panel from the theme and fetches the
 * schedule JSON asynchronously. Because the OkHttp callback runs off the UI thread, parsePlanning
 * picks the current item there and posts view updates back. Any failure or empty schedule hides
 * the panel through hidePlanning.
 */
package com.telvenia.radio.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;
import com.telvenia.radio.service.events.MediaPlayerEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class VideoFragment_bck extends BaseFragment {

    @Bind(R.id.videoPlayer)
    VideoView videoView;
    @Nullable
    @Bind(R.id.imagePlanning)
    ImageView imagePlanning;
    @Nullable
    @Bind(R.id.textPlanningOrario)
    TextView textPlanningOrario;
    @Nullable
    @Bind(R.id.planningText1)
    TextView planningText1;
    @Nullable
    @Bind(R.id.planningText2)
    TextView planningText2;
    @Nullable
    @Bind(R.id.layoutPlanning)
    LinearLayout layoutPlanning;
    @Bind(R.id.layoutVideo)
    View layoutVideo;
    @Nullable
    @Bind(R.id.viewSeparator)
    View viewSeparator;

    /**
     * The key ARG_RADIO_VIEW must match what the base class reads back; the model is wrapped with
     * Parcels because it is not Parcelable itself.
     */
    public static BaseFragment newInstance(RadioView radioView) {
        VideoFragment_bck fragment = new VideoFragment_bck();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a stop action with a null second argument on the default EventBus before this
        // fragment starts its own video.
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_STOP, null));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        // radioView must already hold the RadioView given to newInstance; StreamUrl is parsed as
        // is, with no check for empty.
        Uri videoUri = Uri.parse(radioView.StreamUrl);
        videoView.setVideoURI(videoUri);
        // Playback starts only from onPrepared, so start is called on a player that has finished
        // preparing the stream URI.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });

        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        drawLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the landscape case resizes: both the container and the player get MATCH_PARENT
        // width and height and no left margin, so the video fills the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cast requires layoutVideo's parent to be a LinearLayout; the same params object
            // is then set on both layoutVideo and videoView.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutVideo.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = 0;
            layoutVideo.setLayoutParams(params);
            videoView.setLayoutParams(params);
        }
    }

    /**
     * Disegna il layout in funzione del tema
     */
    private void drawLayout() {

        // A null imagePlanning means the layout has no planning panel and nothing below runs; when
        // it is present, the text views, separator and layoutPlanning are used without their own
        // null checks.
        if (imagePlanning != null) {

            UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);

            // Color.parseColor throws IllegalArgumentException for a theme colour string it cannot
            // parse.
            textPlanningOrario.setTextColor(Color.parseColor(theme.ListViewTextColor1));
            planningText1.setTextColor(Color.parseColor(theme.ListViewTextColor2));
            planningText2.setTextColor(Color.parseColor(theme.ListViewTextColor3));
            viewSeparator.setBackgroundColor(Color.parseColor(theme.ListViewDividerColor));

            if (!StringUtils.isEmpty(radioView.PlanningUrl)) {
                RestClient restClient = new RestClient();
                // Both callbacks run on an OkHttp background thread, so every view change they
                // cause is posted back to the UI thread.
                restClient.requestGETAsync(radioView.PlanningUrl, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // hidePlanning posts to the UI thread.
                        hidePlanning();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read to a string here on the background thread, and
                        // parsePlanning decides from it whether to hide or fill the panel.
                        if (response.isSuccessful())
                            parsePlanning(response.body().string());
                        else {
                            response.close();
                            hidePlanning();
                        }
                    }
                });
            } else {
                hidePlanning();
            }

        }

    }

    /**
     * Posting through layoutPlanning runs the change on the UI thread whichever thread calls this,
     * which the network callbacks rely on.
     */
    private void hidePlanning() {
        layoutPlanning.post(new Runnable() {
            @Override
            public void run() {
                layoutPlanning.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects the days map keyed "sun".."sat" with each day's items in start-time order.
     */
    private void parsePlanning(String planningString) {
        Planning planning = GsonHelper.fromJsonOrNull(planningString, Planning.class);
        // An empty or malformed body has no schedule to show.
        if (planning == null || planning.days == null) {
            hidePlanning();
            return;
        }

        // 24-hour HH:mm, so now goes through getMinutesFromHour the same way as the schedule's
        // times.
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm");
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // These stay null for a day the map lacks, which the checks below treat like an empty day.
        List<PlanningItem> jsonToday = null;
        List<PlanningItem> jsonTomorrow = null;
        List<PlanningItem> jsonYesterday = null;

        // Sunday's previous day wraps to "sat" and Saturday's next wraps to "sun".
        switch (currentDayOfWeek) {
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

        PlanningItem currentPlanning = null;
        String now = dateFormatTime.format(new Date());
        int minutesNow = getMinutesFromHour(now);
        int minutesTodayStart = getMinutesFromHour(jsonToday.get(0).hour_start); //prima trasmissione del giorno

        // Before today's first start, yesterday's last item counts as on air: today starting 06:00
        // gives 360, now 05:30 gives 330, and 330 < 360 selects it. With no items yesterday
        // nothing is shown.
        if (minutesNow < minutesTodayStart) { //dobbiamo fare riferimento all'ultima trasm. del planning di ieri
            if (jsonYesterday != null && !jsonYesterday.isEmpty())
                currentPlanning = jsonYesterday.get(jsonYesterday.size() - 1);
        } else {
            // There is no break, so when ranges meet the later item wins: at 10:00, both
            // 09:00-10:00 and 10:00-11:00 match inclusively and 10:00-11:00 is kept.
            for (PlanningItem planningItem : jsonToday) {
                int minutesStart = getMinutesFromHour(planningItem.hour_start);
                int minutesEnd = getMinutesFromHour(planningItem.hour_end);

                if (minutesStart <= minutesNow && minutesNow <= minutesEnd) {
                    currentPlanning = planningItem;
                }
            }

            // A gap between items, or a time after the last end, falls back to today's last item,
            // e.g. now 23:30 with the last show ending 23:00.
            if (currentPlanning == null) { //ultima del planning
                currentPlanning = jsonToday.get(jsonToday.size() - 1);
            }

        }

        if (currentPlanning != null) {

            final PlanningItem finalCurrentPlanning = currentPlanning;

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(context)
                            .load(finalCurrentPlanning.image)
                            .into(imagePlanning);

                    textPlanningOrario.setText(finalCurrentPlanning.hour_start + " - " + finalCurrentPlanning.hour_end);
                    planningText1.setText(finalCurrentPlanning.title);
                    planningText2.setText(finalCurrentPlanning.description);
                }
            });

        }
    }

    /**
     * Turns an "HH:mm" string into minutes since midnight: "07:45" gives 7 * 60 + 45 = 465.
     * Anything after a second colon is ignored. A string without a colon, or with non-numeric
     * parts, throws.
     */
    public int getMinutesFromHour(String hour) {
        int result = 0;
        String[] hourArr = hour.split(":");

        result += Integer.parseInt(hourArr[0]) * 60;
        result += Integer.parseInt(hourArr[1]);

        return result;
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
