/*
 * A podcast player bar that inflates its layout, can tint itself from a Theme, and drives playback
 * through an AudioService. The service arrives either through mConnection when a caller binds with
 * it, or directly through setAudioService. Both paths end in onPostConnected, which wires the
 * play/pause button and starts streaming the stored stream. While the view is attached it receives
 * MediaPlayerEvent posts on the main thread and updates the buffer bar, the time labels and the
 * 0–100 seek bar. Dragging the seek bar pauses timer updates until release, when the percentage is
 * turned back into a position and sent to the service.
 */
package com.telvenia.radio.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconButton;
import com.telvenia.radio.R;
import com.telvenia.radio.helpers.StringUtils;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.model.Theme;
import com.telvenia.radio.service.AudioService;
import com.telvenia.radio.service.events.MediaPlayerEvent;

import de.greenrobot.event.EventBus;

public class PlayerView extends LinearLayout implements AudioService.PodcastController, SeekBar.OnSeekBarChangeListener {
    ImageView imageCover;
    IconButton buttonControl;
    LinearLayout layoutTime;
    TextView textTimeFromStart;
    TextView textTimeToEnd;
    SeekBarCompat seekBar;
    private Context context;

    private Theme radioTheme;

    /**
     * The path handed to startPodcast once the service is available; it stays null for the three
     * layout constructors.
     */
    private String stream;

    /**
     * Null until a connection or setAudioService supplies it; every controller method below
     * dereferences it.
     */
    AudioService audioService;
    /**
     * True between start and stop of a seek-bar drag, so timer events do not move the thumb under
     * the user's finger.
     */
    private boolean dragSeekBar = false;

    /**
     * Iconify markup strings that are swapped into buttonControl to show the current state.
     */
    String textLoading = "{fa-spinner spin 36dp}";
    String textPause = "{fa-pause-circle 36dp}";
    String textPlay = "{fa-play-circle 36dp}";

    boolean mBound = false;

    protected ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("ACTIVITY", "service connected BIND");
            // The cast requires the bound service to return an AudioServiceBinder.
            AudioService.AudioServiceBinder binder = (AudioService.AudioServiceBinder) service;
            audioService = binder.getService();
            mBound = true;
            // Running onPostConnected here starts the podcast as soon as the service is bound.
            onPostConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
            Log.d("ACTIVITY", "service DISconnected BIND");
        }
    };

    /**
     * Without a theme the player keeps its default colours.
     */
    public PlayerView(Context context) {
        super(context);
        init(context, null, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout constructors pass nulls, so views built from XML get no theme and no stream.
        init(context, null, null);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null, null);
    }

    /**
     * The only constructor that supplies both a theme and a stream path.
     */
    public PlayerView(Context context, Theme radioTheme, String stream) {
        super(context);
        init(context, radioTheme, stream);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard prevents a second registration when the view is attached again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a view that is off screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    /**
     * Every colour comes from radioTheme strings, when there is a theme; Color.parseColor throws on
     * a null or malformed value.
     */
    private void init(Context context, Theme radioTheme, String stream) {
        this.context = context;
        this.radioTheme = radioTheme;
        this.stream = stream;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes this LinearLayout the parent of the inflated views, so the
        // findById calls below can search this.
        inflater.inflate(R.layout.view_player_podcast, this, true);

        imageCover = ButterKnife.findById(this, R.id.imageCover);

        buttonControl = ButterKnife.findById(this, R.id.buttonControl);
        if (radioTheme != null) {
            // With a theme, the button starts with a loader built from the tint colour instead of
            // the layout's text.
            buttonControl.setText(UIHelper.getLoader(Color.parseColor(radioTheme.PlayerTintColor)));
            buttonControl.setTextColor(Color.parseColor(radioTheme.PlayerTintColor));
        }


        layoutTime = ButterKnife.findById(this, R.id.layoutTime);
        textTimeFromStart = ButterKnife.findById(this, R.id.textTimeFromStart);
        textTimeToEnd = ButterKnife.findById(this, R.id.textTimeToEnd);
        seekBar = ButterKnife.findById(this, R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // Without a theme, the early return leaves the seek bar and the time row with their layout
        // colours.
        if (radioTheme == null)
            return;
        seekBar.setThumbColor(Color.parseColor(radioTheme.PlayerTintColor));
        seekBar.setProgressColor(Color.parseColor(radioTheme.PlayerTintColor));
        seekBar.setProgressBackgroundColor(Color.parseColor(radioTheme.PlayerTintColor));

        // These casts require the seek bar's progress drawable to be a LayerDrawable whose
        // secondaryProgress layer is a ScaleDrawable; otherwise init throws ClassCastException.
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        ScaleDrawable secondaryProgress = (ScaleDrawable) layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        // MULTIPLY tints the buffered part of the bar with the theme colour.
        secondaryProgress.setColorFilter(Color.parseColor(radioTheme.PlayerTintColor), PorterDuff.Mode.MULTIPLY);

        layoutTime.setBackgroundColor(Color.parseColor(radioTheme.BottomBarBackgroundColor));
        textTimeFromStart.setTextColor(Color.parseColor(radioTheme.PlayerTintColor));
        textTimeToEnd.setTextColor(Color.parseColor(radioTheme.PlayerTintColor));


    }

    /**
     * Lets a caller pass an already bound service; audioService must be non-null, because
     * onPostConnected starts the podcast at once.
     */
    public void setAudioService(AudioService audioService) {
        this.audioService = audioService;
        onPostConnected();
    }

    /**
     * Each call replaces the click listener and starts the stream again.
     */
    protected void onPostConnected() {


        buttonControl.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                                 // The toggle reads the service's real playing state,
                                                 // not the label, and the label is set to the action
                                                 // the next click will take.
                                                 if (audioService.isPlayingPodcast())                            {
                                                     audioService.pausePodcast();
                                                     buttonControl.setText(textPlay);
                                                 } else {
                                                     audioService.playPodcast();
                                                     buttonControl.setText(textPause);
                                                 }

                                             }
                                         }
        );


        //start PODCAST

        startPodcast(stream);

    }

    public void onEventMainThread(MediaPlayerEvent event) {

        switch (event.action) {
            // For buffer events obj holds an int percent, which maps directly onto the 0–100 bar.
            case ACTION_PODCAST_BUFFER_UPD:
                Log.d("studio7_maletto", "BUFFER VIEW " + (int) event.obj);
                seekBar.setSecondaryProgress((int) event.obj);
                break;

            case ACTION_PODCAST_COMPLETED:
                onCompleted();
                break;

            case ACTION_PODCAST_PREPARED:
                onPrepared();
                break;

            // For timer events obj holds the current position as a long in milliseconds; the total
            // is fetched from the service on every tick.
            case ACTION_PODCAST_TIMER:
                if (!dragSeekBar) {
                    // Displaying Total Duration time
                    long totalDuration = getDuration();
                    // Displaying time completed playing
                    long currentDuration = (long) event.obj;
                    textTimeToEnd.setText(StringUtils.milliSecondsToTimer(totalDuration));
                    textTimeFromStart.setText(StringUtils.milliSecondsToTimer(currentDuration));
                    // Updating progress bar
                    int progress = StringUtils.getProgressPercentage(currentDuration, totalDuration);

                    seekBar.setProgress(progress);
                }
                break;
        }

    }

    /**
     * Does the same as the timer branch but polls the position from the service; it is used after
     * prepare and after a seek, when no timer event is pending.
     */
    public void updateProgressBar() {

        // Displaying Total Duration time
        long totalDuration = getDuration();
        // Displaying time completed playing
        long currentDuration = getCurrentPosition();
        textTimeToEnd.setText(StringUtils.milliSecondsToTimer(totalDuration));
        textTimeFromStart.setText(StringUtils.milliSecondsToTimer(currentDuration));
        // Updating progress bar
        int progress = StringUtils.getProgressPercentage(currentDuration, totalDuration);

        seekBar.setProgress(progress);
    }

    @Override
    public void startPodcast(String path) {
        audioService.startPodcast(path);
    }

    @Override
    public void onPrepared() {
        // Once prepared, the button shows pause, and the bar is reset to a 0–100 scale that
        // matches the percentage values from StringUtils and the buffer events.
        buttonControl.setText(textPause);
        seekBar.setProgress(0);
        seekBar.setMax(100);
        updateProgressBar();

    }

    /**
     * Both are empty: play and pause go straight from the button to the service.
     */
    @Override
    public void pausePodcast() {

    }

    @Override
    public void playPodcast() {

    }

    @Override
    public int getDuration() {
        return audioService.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return audioService.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        audioService.seekTo(pos);
    }

    @Override
    public void onBufferUpdated(int percent) {
        Log.d("studio7_maletto", "BUFFER " + percent);
        seekBar.setSecondaryProgress(percent);

    }

    @Override
    public void onCompleted() {
        // Completion is re-posted as ACTION_PODCAST_ENDED, and this view does not reset its own
        // button or bar.
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null));

    }

    /**
     * Empty, so no seeks are issued while the thumb is still moving; seeking happens only on
     * release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragSeekBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int totalDuration = getDuration();
        // Turns the thumb's percentage back into milliseconds against the current duration before
        // seeking.
        int currentPosition = StringUtils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();

        // Cleared last, so timer events take control of the bar only after the seek and the label
        // refresh.
        dragSeekBar = false;

    }
}
