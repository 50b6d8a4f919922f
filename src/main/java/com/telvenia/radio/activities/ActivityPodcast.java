/*
 * Plays one podcast URL in a PlayerView built from the intent's extras and drawn in the theme
 * carried by the "paramTheme" extra. It binds to AudioService and hands the service to the
 * PlayerView once the bind connects. On destroy it pauses the podcast and posts
 * ACTION_PODCAST_ENDED over EventBus before unbinding.
 */
package com.telvenia.radio.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvenia.radio.R;
import com.telvenia.radio.helpers.UIHelper;
import com.telvenia.radio.service.AudioService;
import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.widget.PlayerView;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

/**
 * The podcast player: title, cover and PlayerView for one audio URL, played by AudioService while
 * the live radio waits.
 */
public class ActivityPodcast extends BaseActivity {

    /**
     * Extra keys a caller fills: the stream is the URL given to PlayerView, and the cover is
     * loaded into the PlayerView's imageCover.
     */
    public static final String INTENT_PARAM_STREAM = "paramStream";
    public static final String INTENT_PARAM_TITLE = "paramTitle";
    public static final String INTENT_PARAM_COVER = "paramCover";

    private PlayerView playerView;
    private AudioService audioService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The PlayerView is built in onCreate without a service and receives one only here,
            // after the bind started at the end of onCreate has connected.
            audioService = ((AudioService.AudioServiceBinder) service).getService();
            playerView.setAudioService(audioService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so onDestroy skips the pause and the event when the service has gone away.
            audioService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before drawLayout and the PlayerView use it; this key is a literal, not one of the
        // INTENT_PARAM constants.
        theme = Parcels.unwrap(intent.getParcelableExtra("paramTheme"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textTitle.setText(intent.getStringExtra(INTENT_PARAM_TITLE));
        drawLayout(theme);

        playerView = new PlayerView(this, theme, intent.getStringExtra(INTENT_PARAM_STREAM));
        ((ViewGroup) findViewById(R.id.container)).addView(playerView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        UIHelper.loadImageWithLoader(theme, intent.getStringExtra(INTENT_PARAM_COVER), (ImageView) playerView.findViewById(R.id.imageCover));

        // BIND_AUTO_CREATE creates the service if it is not running; this binding is the one
        // onDestroy releases.
        bindService(new Intent(this, AudioService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leaving the player ends the podcast: the live radio may go on.
     */
    @Override
    protected void onDestroy() {
        // Null when the bind never connected or the service disconnected; then there is nothing to
        // pause and no event is posted.
        if (audioService != null) {
            audioService.pausePodcast();
            EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null));
        }
        unbindService(connection);
        super.onDestroy();
    }
}
