/*
 * Robolectric tests of the podcast player screen against the local backend. The live stream is
 * started first; then ActivityPodcast is opened for a ten-second clip. The tests check that the
 * radio waits while the podcast plays, that time labels and seek bar follow playback, and that
 * pause and seeking work. They also check that the radio resumes when the clip ends or the screen
 * closes, and that any PlayerView shows buffering. ShadowMediaPlayer is given each URL's length
 * and collects players in creation order.
 */
package com.telvenia.radio.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.widget.PlayerView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.telvenia.radio.TestApp.glyph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityPodcastTest {

    static final String RADIO = "http://localhost:8080/stream/radio.wav";
    static final String PODCAST = "http://localhost:8080/radio.wav";

    private TestApp backend;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
        // Lengths in ms: the radio runs an hour, so it never completes in a test, while the
        // podcast's 10 s ends within a test's fake time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PODCAST), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // Collected as the app creates them. The tests take index 0 as the radio and index 1 as
        // the podcast.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        // Shuts the backend down and fails the test if any worker thread threw.
        backend.close();
    }

    private static String text(ActivityPodcast activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The live radio on, then the podcast player as a chart row or feed item opens it.
     */
    private ActivityController<ActivityPodcast> openPodcast() throws Exception {
        // start() takes the app through splash and main screens with an AudioService built for the
        // test. The posted play event then starts the live stream.
        backend.start();
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PLAY, RADIO));
        // Idling runs the queued work, so the radio player exists and plays before the podcast
        // screen opens.
        shadowOf(getMainLooper()).idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPodcast.class)
                .putExtra("paramTheme", Parcels.wrap(DataModel.getInstance().getTheme(1)))
                .putExtra(ActivityPodcast.INTENT_PARAM_STREAM, PODCAST)
                .putExtra(ActivityPodcast.INTENT_PARAM_TITLE, "Intervista")
                .putExtra(ActivityPodcast.INTENT_PARAM_COVER, "http://localhost:8080/cover.png");
        // setup() runs create through resume, and the following idle lets the screen start the
        // podcast player.
        ActivityController<ActivityPodcast> controller = Robolectric.buildActivity(ActivityPodcast.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void thePodcastPlaysWhileTheLiveRadioWaits() throws Exception {
        ActivityPodcast activity = openPodcast().get();
        MediaPlayer radio = players.get(0);

        // The radio is paused rather than dropped: the same player is expected to play again at
        // the end.
        assertFalse(radio.isPlaying());
        assertEquals("Intervista", text(activity, R.id.textHeaderTitle));
        assertEquals(glyph("{fa-pause-circle 36dp}"), text(activity, R.id.buttonControl));

        // After 3.5 s of fake time the labels show whole seconds, 0:03 elapsed and 0:10 in all.
        // The bar is expected at 30 of 100, matching the three seconds shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("0:03", text(activity, R.id.textTimeFromStart));
        assertEquals("0:10", text(activity, R.id.textTimeToEnd));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        assertEquals(30, seekBar.getProgress());

        // Each click toggles. The first pauses the podcast and shows the play glyph; the second
        // resumes it.
        activity.findViewById(R.id.buttonControl).performClick();
        assertFalse(players.get(1).isPlaying());
        assertEquals(glyph("{fa-play-circle 36dp}"), text(activity, R.id.buttonControl));
        activity.findViewById(R.id.buttonControl).performClick();
        assertTrue(players.get(1).isPlaying());

        // The drag is replayed through the bar's own listener, in the order a touch gives: start,
        // move, stop. 80 on the bar's scale is expected to seek to 8000 ms of the 10000 ms clip.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(80);
        drag.onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idle();
        assertEquals(8000, players.get(1).getCurrentPosition());

        // Another 2.5 s runs past the clip's end from 8000 ms. On completion the podcast stops and
        // the radio plays again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(players.get(1).isPlaying());
        assertTrue(radio.isPlaying());
    }

    @Test
    public void leavingThePlayerEndsThePodcast() throws Exception {
        ActivityController<ActivityPodcast> controller = openPodcast();
        assertTrue(players.get(1).isPlaying());

        // Full teardown of the screen. The podcast must stop and the radio resume even though the
        // clip never ended.
        controller.pause().stop().destroy();
        assertFalse(players.get(1).isPlaying());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void aPlayerMadeWithoutItsThemeFollowsThePodcastToo() throws Exception {
        ActivityPodcast activity = openPodcast().get();
        // Both constructors that take no theme, the context-only one and the one with null
        // attributes.
        PlayerView[] views = {new PlayerView(activity), new PlayerView(activity, null)};
        for (PlayerView view : views)
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);

        // A buffer value of 40 sent on the event bus must show as secondary progress in every
        // PlayerView, whichever constructor made it.
        EventBus.getDefault().post(new MediaPlayerEvent(MediaPlayerEvent.ACTION.ACTION_PODCAST_BUFFER_UPD, 40));
        for (PlayerView view : views)
            assertEquals(40, ((SeekBar) view.findViewById(R.id.seekBar)).getSecondaryProgress());
    }
}
