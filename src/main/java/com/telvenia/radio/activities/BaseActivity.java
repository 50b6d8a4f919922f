/*
 * Builds the app's shared screen: toolbar, socials bar, rotating banner, content container and the
 * live radio's control bar, plus drawing helpers that subclasses reuse. onCreate stops after the
 * toolbar when there is no "paramView" extra. Otherwise it resolves the theme from DataModel,
 * draws the bars and fills the container with a list fragment from the extras or with the fragment
 * for the view's type. Radio control goes through EventBus: playRadio posts ACTION_PLAY with the
 * stream URL, and onEventMainThread keeps radioPlaying and the button icon in step with the
 * STARTED and STOPPED events. The socials and banners must be set before drawSocials and
 * drawBanner, and theme before drawLayout, drawSocials and playRadio.
 */
package com.telvenia.radio.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;
import com.telvenia.radio.R;
import com.telvenia.radio.fragments.AudioFragment;
import com.telvenia.radio.fragments.ChartCategoriesFragment;
import com.telvenia.radio.fragments.ChartListFragment;
import com.telvenia.radio.fragments.PlanningFragment;
import com.telvenia.radio.fragments.RecFragment;
import com.telvenia.radio.fragments.VideoFragmentNew5;
import com.telvenia.radio.fragments.json.JsonFeedCategoriesFragment;
import com.telvenia.radio.fragments.json.JsonFeedListFragment;
import com.telvenia.radio.fragments.rss.RssCategoriesFragment;
import com.telvenia.radio.fragments.rss.RssFeedListFragment;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.Banner;
import com.telvenia.radio.model.Channel;
import com.telvenia.radio.model.ChartItem;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;
import com.telvenia.radio.model.Social;
import com.telvenia.radio.model.Theme;
import com.telvenia.radio.service.AudioService;
import com.telvenia.radio.service.events.MediaPlayerEvent;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

import java.util.List;

/**
 * The app's screen: toolbar with the title, socials bar, content, banners. Started with the
 * "paramView" extra it shows that view (or the list the extras carry) under the current channel's
 * bars; MainActivity draws the channels instead.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The view on screen; drawView and drawLayoutAndView replace it, and playRadio plays its
     * StreamUrl.
     */
    public RadioView radioView;
    /**
     * Package-private so subclasses can set it, as ActivityPodcast does from its intent;
     * drawSocials and playRadio dereference it.
     */
    Theme theme;
    /**
     * Set before onCreate by screens that fill viewStub themselves.
     */
    boolean ignoreView;

    Toolbar toolbar;
    View viewTop;
    TextView textTitle;
    LinearLayout viewSocial;
    ImageView viewBanner;
    ViewStub viewStub;
    private View viewContent;
    private ImageView imageBackground;
    private LinearLayout layoutPlayer;
    private IconButton buttonPlayer;

    /**
     * Follows the last STARTED or STOPPED event and decides whether the button posts STOP or
     * starts playback.
     */
    private boolean radioPlaying;
    /**
     * True once bindService reported success; it guards the unbind in onDestroy and lets
     * initAudioPlayer skip a second bind.
     */
    private boolean audioBound;
    /**
     * The service object itself is never kept, since commands go over EventBus; connecting starts
     * playback, so the first initAudioPlayer call plays without being called again.
     */
    private final ServiceConnection audioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playRadio();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private List<Social> socials;
    private List<Banner> banners;
    /**
     * Counts banners shown so far; it is taken modulo the list size to pick the next one.
     */
    private int bannerIndex;
    /**
     * Holds the pending banner rotation; drawBanner and onDestroy clear it so only one rotation
     * runs.
     */
    private final Handler bannerHandler = new Handler();
    private ProgressDialog hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewTop = findViewById(R.id.viewTop);
        textTitle = (TextView) findViewById(R.id.textHeaderTitle);
        viewSocial = (LinearLayout) findViewById(R.id.viewSocial);
        viewBanner = (ImageView) findViewById(R.id.viewBanner);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        viewContent = findViewById(R.id.viewContent);
        imageBackground = (ImageView) findViewById(R.id.imageBackground);
        layoutPlayer = (LinearLayout) findViewById(R.id.layoutPlayer);
        buttonPlayer = (IconButton) findViewById(R.id.buttonPlayer);
        buttonPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: STOP while the radio plays, otherwise a new play request for
                // the current view's stream.
                if (radioPlaying)
                    EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_STOP, null));
                else
                    playRadio();
            }
        });
        // Registered before any event can arrive; MediaPlayerEvent posts reach onEventMainThread
        // on the main thread until onDestroy unregisters.
        EventBus.getDefault().register(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Bundle extras = getIntent().getExtras();
        // Without "paramView" only the toolbar is set up, and the caller draws the rest itself.
        if (extras == null || !extras.containsKey("paramView"))
            return;

        radioView = Parcels.unwrap(extras.getParcelable("paramView"));
        theme = DataModel.getInstance().getTheme(radioView.MobileAppThemeId);
        Channel channel = DataModel.getInstance().getCurrentChannel();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textTitle.setText(radioView.ViewTitle);
        // A view's own list replaces the channel's only when it is null: a view with an empty
        // Socials list hides the bar even if the channel has socials.
        setSocials(radioView.Socials != null ? radioView.Socials : channel.Socials);
        setBanners(radioView.Banners != null ? radioView.Banners : channel.Banners);
        drawLayout(theme);
        drawSocials(viewSocial);
        drawBanner(viewBanner);

        // Subclasses that set ignoreView still get the bars drawn above; only the content is left
        // to them.
        if (ignoreView)
            return;
        // a list chosen on the view's categories
        if (extras.containsKey("paramChartList"))
            replaceFragment(ChartListFragment.newInstance(radioView, extras.<ChartItem>getParcelableArrayList("paramChartList")));
        else if (extras.containsKey("paramJsonList"))
            replaceFragment(JsonFeedListFragment.newInstance(radioView, extras.getParcelableArrayList("paramJsonList")));
        else if (extras.containsKey("paramRssList"))
            replaceFragment(RssFeedListFragment.newInstance(radioView, extras.getParcelableArrayList("paramRssList")));
        else
            drawView(radioView, false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events reaching a destroyed screen, and clearing the handler stops
        // the banner Runnable from loading into a dead view.
        EventBus.getDefault().unregister(this);
        if (audioBound)
            unbindService(audioConnection);
        bannerHandler.removeCallbacksAndMessages(null);
        hideHUD();
        super.onDestroy();
    }

    void setSocials(List<Social> socials) {
        this.socials = socials;
    }

    void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Header, back arrow, background and socials bar in the theme's colours.
     */
    void drawLayout(Theme theme) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every theme
        // colour used here must be a valid colour such as "#rrggbb".
        toolbar.setBackgroundColor(Color.parseColor(theme.HeaderBackgroundColor));
        // The icon exists only once home-as-up is enabled, which onCreate does before calling
        // this.
        if (toolbar.getNavigationIcon() != null)
            toolbar.getNavigationIcon().setColorFilter(Color.parseColor(theme.NavigationButtonColor), PorterDuff.Mode.SRC_ATOP);
        textTitle.setTextColor(Color.parseColor(theme.HeaderTextColor));
        viewContent.setBackgroundColor(Color.parseColor(theme.BackgroundColor));
        // A background that is not a URL passes null, so no remote image is requested.
        Picasso.with(this).load(StringUtils.isUrl(theme.BackgroundImage) ? theme.BackgroundImage : null).into(imageBackground);
        viewSocial.setBackgroundColor(Color.parseColor(theme.SocialBarBackgroundColor));
        // the options menu takes its icon colours from the theme
        supportInvalidateOptionsMenu();
    }

    /**
     * An icon per social ("fa-name" or "fa-name#rrggbb") that opens its URL.
     */
    void drawSocials(LinearLayout socialBar) {
        socialBar.removeAllViews();
        // A null list returns right after; an empty list hides the bar and the loop adds nothing.
        socialBar.setVisibility(socials == null || socials.isEmpty() ? View.GONE : View.VISIBLE);
        if (socials == null)
            return;
        int padding = (int) UIHelper.convertDpToPixel(this, 8);
        for (final Social social : socials) {
            // "fa-twitter#1da1f2" splits into "fa-twitter" and "1da1f2", giving "{fa-twitter
            // 24dp}" in "#1da1f2"; a plain "fa-twitter" takes the header text colour.
            String[] iconPieces = social.GlyphIcon.split("#");
            IconTextView icon = new IconTextView(this);
            icon.setText("{" + iconPieces[0] + " 24dp}");
            icon.setTextColor(Color.parseColor(iconPieces.length == 1 ? theme.HeaderTextColor : "#" + iconPieces[1]));
            icon.setPadding(padding, 0, padding, 0);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(social.Url);
                }
            });
            socialBar.addView(icon);
        }
    }

    /**
     * The banners in turn, every BannerTimeout seconds of the channel; a tap opens the one shown.
     */
    void drawBanner(final ImageView bannerView) {
        // Cancels any earlier rotation so calling this again does not run two loops, and starts
        // again from the first banner.
        bannerHandler.removeCallbacksAndMessages(null);
        bannerIndex = 0;
        if (banners == null || banners.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        // Run once at once for the first banner; it then reposts itself.
        new Runnable() {
            @Override
            public void run() {
                // Post-increment then modulo: with three banners the order is 0, 1, 2, 0, and so
                // on.
                final Banner banner = banners.get(bannerIndex++ % banners.size());
                Picasso.with(BaseActivity.this).load(banner.ImageUrl).into(bannerView);
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this banner, so a tap opens the one shown at that
                        // moment.
                        openUrl(banner.Url);
                    }
                });
                // Read on each turn from the current channel, even when the banners came from the
                // view; a BannerTimeout of 5 reposts after 5000 ms, while a single banner or a
                // null or zero timeout shows one banner and stops.
                Integer timeout = DataModel.getInstance().getCurrentChannel().BannerTimeout;
                if (timeout != null && timeout > 0 && banners.size() > 1)
                    bannerHandler.postDelayed(this, timeout * 1000L);
            }
        }.run();
    }

    /**
     * Shows a view by its type. The home view (the channel's single grid view) keeps the
     * channel's title; Info and Link open over the current screen.
     */
    void drawView(RadioView view, boolean home) {
        Fragment fragment = null;
        // ViewType is compared case-insensitively; Info and Link leave fragment null, so the
        // content, title and radioView stay unchanged, and an unknown type does nothing.
        if (view.ViewType.equalsIgnoreCase("Audio")) {
            fragment = AudioFragment.newInstance(view);
        } else if (view.ViewType.equalsIgnoreCase("Video")) {
            fragment = VideoFragmentNew5.newInstance(view);
        } else if (view.ViewType.equalsIgnoreCase("Planning")) {
            fragment = PlanningFragment.newInstance(view);
        } else if (view.ViewType.equalsIgnoreCase("Chart")) {
            fragment = ChartCategoriesFragment.newInstance(view);
        } else if (view.ViewType.equalsIgnoreCase("Json")) {
            fragment = JsonFeedCategoriesFragment.newInstance(view);
        } else if (view.ViewType.equalsIgnoreCase("Rss")) {
            fragment = RssCategoriesFragment.newInstance(view);
        } else if (view.ViewType.equalsIgnoreCase("Rec")) {
            fragment = RecFragment.newInstance(view);
            // runtime permissions from Android 6 on, which RecFragment's recorder needs
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else if (view.ViewType.equalsIgnoreCase("Info")) {
            new AlertDialog.Builder(this).setTitle(view.ViewTitle).setMessage(view.Content)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else if (view.ViewType.equalsIgnoreCase("Link")) {
            openUrl(view.Url);
        }

        if (fragment == null)
            return;
        radioView = view;
        // The home view keeps the channel's title set by the caller.
        if (!home)
            textTitle.setText(view.ViewTitle);
        replaceFragment(fragment);
        // The options menu is rebuilt for the new radioView.
        supportInvalidateOptionsMenu();
    }

    /**
     * Views show the radio's control bar only where they ask for it (drawLayoutAndView).
     */
    public void replaceFragment(Fragment fragment) {
        // Hidden before every swap; a fragment that wants the bar calls drawLayoutAndView
        // afterwards, which shows it again.
        layoutPlayer.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the swap run even after the state is saved, for example
        // from a network callback while in the background, at the cost of it not surviving a
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * The live radio view's theme, and its control bar: the player colour on the bottom bar's.
     */
    public void drawLayoutAndView(Theme theme, RadioView radioView) {
        this.theme = theme;
        this.radioView = radioView;
        drawLayout(theme);
        // Colours that were parsed in drawLayout and here must all be valid, or the bar throws
        // before it is shown.
        layoutPlayer.setBackgroundColor(Color.parseColor(theme.BottomBarBackgroundColor));
        buttonPlayer.setTextColor(Color.parseColor(theme.PlayerTintColor));
        layoutPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the view's stream, once AudioService is there to hear it.
     */
    public void initAudioPlayer() {
        // Already bound: play at once. Otherwise the service is started so it outlives the
        // binding, then bound; playback follows in onServiceConnected, and a failed bind leaves
        // audioBound false so the next call tries again.
        if (audioBound) {
            playRadio();
        } else {
            Intent intent = new Intent(this, AudioService.class);
            startService(intent);
            audioBound = bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void playRadio() {
        // The loader stays on the button until a STARTED or STOPPED event sets the icon.
        buttonPlayer.setText(UIHelper.getLoader(Color.parseColor(theme.PlayerTintColor)));
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PLAY, radioView.StreamUrl));
    }

    public void onEventMainThread(MediaPlayerEvent event) {
        // Other actions, such as PLAY, STOP or PODCAST_ENDED, are ignored here.
        if (event.action == MediaPlayerEvent.ACTION.ACTION_STARTED || event.action == MediaPlayerEvent.ACTION.ACTION_STOPPED) {
            radioPlaying = event.action == MediaPlayerEvent.ACTION.ACTION_STARTED;
            buttonPlayer.setText(radioPlaying ? "{fa-stop-circle 36dp}" : "{fa-play-circle 36dp}");
        }
    }

    /**
     * Facebook's share dialog, the SDK set up with the config's app id; null without one.
     */
    public ShareDialog getShareDialog() {
        // Reads the config that SplashActivity loaded.
        String facebookAppId = DataModel.getInstance().getRadioConfig().Result.Info.FacebookAppId;
        if (StringUtils.isEmpty(facebookAppId))
            return null;
        // The SDK is set up only the first time per process; later calls reuse that set-up.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        return new ShareDialog(this);
    }

    void openUrl(String url) {
        // A URL no app can open is logged and ignored.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showHUD(final String status) {
        // Can be called from background threads, so it hops to the UI thread; the isFinishing
        // check avoids showing a dialog on a closing window, and one dialog is reused with a new
        // message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                if (hud == null)
                    hud = new ProgressDialog(BaseActivity.this);
                hud.setMessage(status);
                hud.show();
            }
        });
    }

    public void hideHUD() {
        // Posted the same way as showHUD, so a show then hide from one thread keep their order; on
        // the main thread, as in onDestroy, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hud != null)
                    hud.dismiss();
            }
        });
    }
}
