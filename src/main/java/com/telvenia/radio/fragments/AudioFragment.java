/*
 * Runs the audio screen of a radio: a panel for the show now on air, the track playing with its
 * cover, and a share action. onCreate gives the host activity the radio view, lays it out and
 * calls initAudioPlayer. onCreateView binds the views, applies the theme colours, loads the
 * default images and fetches the planning URL on an OkHttp thread, then shows the parsed item on
 * the UI thread or hides the panel. While started, the fragment is registered on EventBus and asks
 * the player for metadata. Each MetadataEvent updates the artist, title and cover, and those
 * remembered values later fill the share content.
 */
package com.telvenia.radio.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;
import com.telvenia.radio.R;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.helpers.PlanningHelper;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.rest.RestClient;
import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.service.events.MetadataEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.parceler.Parcels;

public class AudioFragment extends BaseFragment implements ShareActionProvider.OnShareTargetSelectedListener
{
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

    @Bind(R.id.imageCover)
    ImageView imageCover;

    @Bind(R.id.textOnAirLabel)
    TextView textOnAirLabel;

    @Bind(R.id.textArtist)
    TextView textArtist;

    @Bind(R.id.textTitle)
    TextView textTitle;

    /**
     * URL of the cover now shown from metadata, or null while the default cover is shown; the
     * Facebook share adds it as the link image only when non-null.
     */
    private String currentCover;
    String currentArtist;
    /**
     * Set with currentArtist on every MetadataEvent; the share paths use the track text only when
     * both are non-empty.
     */
    String currentTitle = "";

    private ShareActionProvider mShareActionProvider;
    private Intent shareIntent;

    /**
     * Wraps the radio view with Parceler under ARG_RADIO_VIEW; BaseFragment.onCreate unwraps it,
     * so a fragment built any other way has no radioView or theme.
     */
    public static AudioFragment newInstance(RadioView radioView)
    {
        AudioFragment fragment = new AudioFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RADIO_VIEW, Parcels.wrap(radioView));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, which is why all state
     * travels in the arguments bundle.
     */
    public AudioFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Without setHasOptionsMenu(true), onCreateOptionsMenu below would never be called and the
        // share item would not appear.
        super.onActivityCreated(savedInstanceState);
        /* Segnalo la presenta di contenuto nell'action bar */
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run first: it fills radioView and theme from the arguments, and all
        // three calls below pass or rely on them.
        super.onCreate(savedInstanceState);
        /* Imposto parametri necessari nell'activity padre
        * - radioView
        * - layout della view e audioview controller
        * - inizializzazione player audio
        * */
        ((BaseActivity)getActivity()).radioView = radioView;
        ((BaseActivity)getActivity()).drawLayoutAndView(theme, radioView);
        ((BaseActivity)getActivity()).initAudioPlayer();
    }

    @Override
    public void onAttach(Context context)
    {
        // BaseFragment's onAttach stores the context and the host BaseActivity.
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        // Binding has to come before drawLayout, which writes to every bound view.
        ButterKnife.bind(this, view);
        drawLayout();
        return view;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
     * theme colour used here must be a valid colour string.
     */
    private void drawLayout()
    {
        /* Inizializzo l'aspetto grafico ed eventuale planning */

        // Pre carico l'immagine di planning
        Picasso.with(getActivity()).load(radioView.DefaultImageUrl).into(imagePlanning);

        // Colori planning
        textPlanningOrario.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        planningText1.setTextColor(Color.parseColor(theme.ListViewTextColor2));
        planningText2.setTextColor(Color.parseColor(theme.ListViewTextColor3));
        viewSeparator.setBackgroundColor(Color.parseColor(theme.ListViewDividerColor));
        layoutPlanning.setBackgroundColor(Color.parseColor(theme.PlanningOverlayBackgroundColor));

        // Cover default
        Picasso.with(getActivity()).load(radioView.DefaultCoverImageUrl)
                .placeholder(R.mipmap.ic_launcher).into(imageCover);

        // Colori traccia
        textOnAirLabel.setTextColor(Color.parseColor(theme.ListViewTextColor1));
        textArtist.setTextColor(Color.parseColor(theme.ListViewTextColor2));
        textTitle.setTextColor(Color.parseColor(theme.ListViewTextColor2));

        // Recupero il planning dall'url
        if(radioView.PlanningUrl != null && !radioView.PlanningUrl.equals(""))
        {
            RestClient restClient = new RestClient();
            // The request is asynchronous, and both callbacks run on an OkHttp worker thread, not
            // the UI thread.
            restClient.requestGETAsync(radioView.PlanningUrl, new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // Any network error, such as no connection or a timeout, simply hides the
                    // panel.
                    hidePlanning();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if(response.isSuccessful())
                    {
                        // The response callback runs on an OkHttp worker thread, so the parsed
                        // result is handed back to the UI thread below. A body that does not
                        // parse gives null, which hides the panel.
                        PlanningHelper.parsePlanning(response.body().string(), new PlanningHelper.PlanningCallback()
                        {
                            @Override
                            public void onSuccess(final PlanningItem planningItem)
                            {
                                // Dropped if the fragment has detached before the reply arrives.
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showPlanningInfo(planningItem);
                                    }
                                });
                            }
                        });
                    }
                    else
                    {
                        // A non-2xx reply is closed by hand to free the connection; on success,
                        // reading body().string() consumes and closes it.
                        response.close();
                        hidePlanning();
                    }
                }
            });
        }
        else hidePlanning();
    }

    private void hidePlanning()
    {
        // Posted, as the failure callbacks run on OkHttp's thread.
        layoutPlanning.post(new Runnable()
        {
            @Override
            public void run()
            {
                layoutPlanning.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on the UI thread, via runOnUiThread in the success callback.
     */
    private void showPlanningInfo(PlanningItem planningItem)
    {
        if(planningItem != null)
        {
            layoutPlanning.setVisibility(View.VISIBLE);

            // A planning image that is not a URL falls back to the radio's default image, so the
            // panel always shows a picture.
            if(StringUtils.isUrl(planningItem.image))
                UIHelper.loadImageWithLoader(theme, planningItem.image, imagePlanning);
            else
                UIHelper.loadImageWithLoader(theme, radioView.DefaultImageUrl, imagePlanning);


            // Shows the slot as start and end joined by a dash, e.g. "08:00 - 10:00".
            textPlanningOrario.setText(planningItem.hour_start + " - " + planningItem.hour_end);
            planningText1.setText(planningItem.title);
            // Selecting the TextView is what lets marquee ellipsizing scroll a long title.
            planningText1.setSelected(true);
            planningText2.setText(planningItem.description);
        }
        else hidePlanning();
    }

    /**
     * Finds the slot on air now from the whole weekly planning JSON, then shows or hides the panel
     * on the UI thread.
     */
    private void parsePlanning(String planningString)
    {
        Planning planning = GsonHelper.getGson().fromJson(planningString, Planning.class);
        List<PlanningItem> jsonToday = null,jsonTomorrow = null,jsonYesterday = null;

        // Locale.US gives English day abbreviations, so after lowercasing they match the planning
        // keys "mon" to "sun"; time uses "HH:mm", a 24-hour clock.
        SimpleDateFormat dateFormatWeek = new SimpleDateFormat("EEE", Locale.US);
        SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.ITALY);

        String dayOfWeek = dateFormatWeek.format(new Date()).toLowerCase();

        // Each case also takes the neighbouring days with wraparound: on "mon", yesterday is
        // "sun"; on "sun", tomorrow is "mon".
        switch(dayOfWeek)
        {
            case "mon":
            {
                jsonToday  = planning.days.get("mon");
                jsonTomorrow = planning.days.get("tue");
                jsonYesterday = planning.days.get("sun");
                break;
            }
            case "tue":
            {
                jsonToday  = planning.days.get("tue");
                jsonTomorrow = planning.days.get("wed");
                jsonYesterday = planning.days.get("mon");
                break;
            }
            case "wed":
            {
                jsonToday  = planning.days.get("wed");
                jsonTomorrow = planning.days.get("thu");
                jsonYesterday = planning.days.get("tue");
                break;
            }
            case "thu":
            {
                jsonToday  = planning.days.get("thu");
                jsonTomorrow = planning.days.get("fri");
                jsonYesterday = planning.days.get("wed");
                break;
            }
            case "fri":
            {
                jsonToday  = planning.days.get("fri");
                jsonTomorrow = planning.days.get("sat");
                jsonYesterday = planning.days.get("thu");
                break;
            }
            case "sat":
            {
                jsonToday  = planning.days.get("sat");
                jsonTomorrow = planning.days.get("sun");
                jsonYesterday = planning.days.get("fri");
                break;
            }
            case "sun":
            {
                jsonToday  = planning.days.get("sun");
                jsonTomorrow = planning.days.get("mon");
                jsonYesterday = planning.days.get("sat");
                break;
            }
        }

        PlanningItem currentPlanning = null;

        String now = dateFormatTime.format(new Date());

        int minutesNow = getMinutesFromHour(now);
        // Today's list must be non-empty. Before its first start, the show running is taken to be
        // yesterday's last slot: at 05:30 (330) with a first start of 06:00 (360), yesterday's
        // last item is chosen.
        int minutesStartToday = getMinutesFromHour(jsonToday.get(0).hour_start);
        // Starts at the largest int so that, if the loop never runs, no end time falsely bounds
        // the check below.
        int minutesStopToday = Integer.MAX_VALUE;

        if(minutesNow < minutesStartToday)
        {
            currentPlanning = jsonYesterday.get(jsonYesterday.size()-1);
        }
        else
        {
            // Bounds are inclusive at both ends and later matches overwrite earlier ones. With
            // 08:00-10:00 and 10:00-12:00 at 10:00 (600), both match and the 10:00-12:00 slot
            // wins.
            for(PlanningItem planningItem : jsonToday)
            {
                minutesStartToday = getMinutesFromHour(planningItem.hour_start);
                minutesStopToday = getMinutesFromHour(planningItem.hour_end);

                if(minutesStartToday <= minutesNow && minutesNow <= minutesStopToday)
                {
                    currentPlanning = planningItem;
                }
            }

            // When no slot covers the current time, minutesStartToday and minutesStopToday still
            // hold the values of the last item in the loop.
            if(currentPlanning == null)
            {
                // Handles a last slot ending past midnight. For 22:00-00:00, the end is 0; at
                // 23:30 (1410) the loop misses it since 1410 <= 0 fails. Here 1410 > 1320 and 0 <
                // tomorrow's 06:00 (360), so that slot is chosen.
                if(minutesNow >= minutesStartToday)
                {
                    if(minutesNow > minutesStartToday)
                    {
                        if(minutesStopToday < getMinutesFromHour(jsonTomorrow.get(0).hour_start))
                        {
                            currentPlanning = jsonToday.get(jsonToday.size()-1);
                        }
                    }
                }
            }
        }

        // Copied to a final local so the anonymous Runnable can capture it.
        final PlanningItem finalCurrentPlanning = currentPlanning;

        // Goes through BaseFragment.runOnUiThread, which drops the update if the fragment has
        // detached.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if(finalCurrentPlanning != null)
                {
                    layoutPlanning.setVisibility(View.VISIBLE);

                    Picasso.with(getActivity()).load(finalCurrentPlanning.image).into(imagePlanning);
                    textPlanningOrario.setText(finalCurrentPlanning.hour_start + " - " + finalCurrentPlanning.hour_end);
                    planningText1.setText(finalCurrentPlanning.title);
                    planningText1.setSelected(true);
                    planningText2.setText(finalCurrentPlanning.description);
                }
                else hidePlanning();
            }
        });
    }

    /**
     * Turns "HH:mm" into minutes since midnight, hours × 60 + minutes, e.g. "08:30" → 510 and
     * "00:00" → 0. Text without a colon or with non-digits throws instead of returning.
     */
    public int getMinutesFromHour(String hour)
    {
        int result = 0;
        String[] hourArr = hour.split(":");
        result += (Integer.parseInt(hourArr[0])* 60);
        result += Integer.parseInt(hourArr[1]);
        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration comes before the metadata request so the player's reply event can reach
        // this fragment.
        EventBus.getDefault().register(this);
        /* Richiedo i metadata al player */
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_REQUEST_METADATA, radioView.StreamUrl));
    }

    @Override
    public void onStop()
    {
        // Unregistering here pairs with the register in onStart, so events stop reaching a stopped
        // fragment and a restart can register again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // This method will be called when a MetadataEvent is posted
    public void onEventMainThread(MetadataEvent event)
    {
        // EventBus delivers MetadataEvent on the main thread because of the onEventMainThread
        // method name, so the views can be touched directly.
        Log.i("demo_radio", event.toString());
        // Stored even when empty, so a track without metadata also drops the track text from later
        // shares.
        this.currentArtist = event.artist;
        this.currentTitle = event.title;

        // Refresh Meta
        if(!StringUtils.isEmpty(event.artist) && !StringUtils.isEmpty(event.title))
        {
            // Trimmed so stray spaces in stream metadata are not shown.
            textArtist.setText(event.artist.trim());
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(event.title.trim());
            textTitle.setSelected(true);
        }
        else
        {
            // Without both artist and title, shows the current channel's name and, below it, its
            // claim when one is set.
            textArtist.setText(DataModel.getInstance().getCurrentChannel().Name);

            String claim = DataModel.getInstance().getCurrentChannel().Claim;
            if(StringUtils.isEmpty(claim))
            {
                // With no claim, the title line is removed from the layout rather than left blank.
                textTitle.setVisibility(View.GONE);
            }
            else
            {
                textTitle.setText(claim);
                textTitle.setVisibility(View.VISIBLE);
                textTitle.setSelected(true);
            }
        }

        // Refresh Image cover
        if(StringUtils.isEmpty(event.coverUrl))
        {
            // With no cover URL, restores the radio's default cover and clears currentCover, so
            // shares carry no image.
            Picasso.with(getActivity()).load(radioView.DefaultCoverImageUrl)
                    .placeholder(R.mipmap.ic_launcher).into(imageCover);

            currentCover = null;
        }
        else
        {
            UIHelper.loadImageWithLoader(theme, event.coverUrl, imageCover);
            currentCover = event.coverUrl;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // menu_audio must contain menu_item_share, because findItem's result is used below with no
        // null check.
        inflater.inflate (R.menu.menu_audio, menu);

        // Configure the share item icon and its action provider
        MenuItem shareItem = menu.findItem(R.id.menu_item_share).setIcon(new IconicsDrawable(
                getActivity(), CommunityMaterial.Icon.cmd_share_variant)
                .color(Color.parseColor(theme.NavigationButtonColor))
                .actionBar());

        shareIntent = new Intent(Intent.ACTION_SEND);
        mShareActionProvider = new ShareActionProvider(getActivity());
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_item_share)
        {
            // Shares only when the activity provides a ShareDialog and the Facebook SDK can show
            // link content; otherwise this branch does nothing.
            ShareDialog shareDialog = ((BaseActivity) getActivity()).getShareDialog();
            if (shareDialog != null && ShareDialog.canShow(ShareLinkContent.class))
            {
                ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();

                // The link comes from the first valid URL in this order: the radio view's HomeUrl,
                // the current channel's HomeUrl, then this app's Play Store page built from its
                // package name.
                if (StringUtils.isUrl(radioView.HomeUrl))
                {
                    contentBuilder.setContentUrl(Uri.parse(radioView.HomeUrl));
                }
                else if (StringUtils.isUrl(DataModel.getInstance().getCurrentChannel().HomeUrl))
                {
                    contentBuilder.setContentUrl(Uri.parse(DataModel.getInstance().getCurrentChannel().HomeUrl));
                }
                else
                {
                    contentBuilder.setContentUrl(Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s",
                            getActivity().getPackageName())));
                }

                // Current image
                if (currentCover != null)
                {
                    contentBuilder.setImageUrl(Uri.parse(currentCover));
                }

                // Current message
                if (!StringUtils.isEmpty(currentTitle) && !StringUtils.isEmpty(currentArtist))
                {
                    // Includes artist, title and channel only when both track fields are
                    // non-empty; otherwise just the channel name.
                    contentBuilder.setContentTitle(String.format("Sto ascoltando %s - %s su %s", currentArtist, currentTitle, DataModel.getInstance().getCurrentChannel().Name));
                }
                else
                {
                    contentBuilder.setContentTitle(String.format("Sto ascoltando %s", DataModel.getInstance().getCurrentChannel().Name));
                }

                ShareLinkContent linkContent = contentBuilder.build();
                shareDialog.show(linkContent);
            }
        }

        if(item.getItemId() == 0)
        {
            // Builds one text/plain ACTION_SEND per app that can take it, each pinned to that
            // app's package. The text names the app and links to its Play Store page.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            // The guard matters because remove(0) below would throw on an empty list.
            if (!resInfo.isEmpty())
            {
                for (ResolveInfo resolveInfo : resInfo)
                {
                    String packageName = resolveInfo.activityInfo.packageName;
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("text/plain");
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                    if (!StringUtils.isEmpty(currentTitle) && !StringUtils.isEmpty(currentArtist))
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, String.format( "Sto ascoltando %s-%s su %s\nhttp://play.google.com/store/apps/details?id=%s", currentArtist, currentTitle, getString(R.string.app_name), getActivity().getPackageName()));
                    else
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, String.format( "Sto ascoltando %s\nhttp://play.google.com/store/apps/details?id=%s", getString(R.string.app_name), getActivity().getPackageName()));

                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
                // The first intent becomes the chooser's main target and the rest become extra
                // initial intents, so each app is listed once with its own intent.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Condividi");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,  targetedShareIntents.toArray(new Parcelable[] {}));
                startActivity(chooserIntent);
            }
        }

        // Both share branches fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the chosen target's component name in a long toast.
     */
    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent)
    {
        Toast.makeText(getActivity(), intent.getComponent().toString(), Toast.LENGTH_LONG).show();

        // Return true if you have handled the intent's action by yourself or false if you want to allow this listener to be called if the user selects another one also
        return false;
    }
}
