/*
 * Exercises AudioService under Robolectric through the same EventBus messages the app posts. Each
 * test registers itself on the default bus, posts a MediaPlayerEvent, then drains the main looper
 * so the service's handlers and the resulting state events run before the assertions.
 * ShadowMediaPlayer is told the durations of the two known URLs and records every player the
 * service creates, so a test can reach the player object and check its state directly. Stream
 * metadata is read over HTTP from a MockWebServer and arrives asynchronously.
 */
package com.telvenia.radio.service;

import android.media.MediaPlayer;

import com.telvenia.radio.service.events.MediaPlayerEvent;
import com.telvenia.radio.service.events.MetadataEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    static final String RADIO = "http://localhost:8080/stream/radio";
    static final String PODCAST = "http://localhost:8080/podcast.mp3";

    private ServiceController<AudioService> controller;
    private AudioService service;
    /**
     * Players in creation order; index 0 is the first one the service builds.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * MediaPlayerEvents the service posts back, in order. Tests look at the last one or search by
     * action.
     */
    private final List<MediaPlayerEvent> events = new ArrayList<>();
    /**
     * A blocking queue, so a test can wait with poll and a timeout for a metadata event that
     * draining the looper does not deliver.
     */
    private final BlockingQueue<MetadataEvent> metadata = new LinkedBlockingQueue<>();

    /**
     * EventBus finds subscribers by the onEvent method name and the event's type, so these two
     * methods route each kind of event into its own collection.
     */
    public void onEvent(MediaPlayerEvent event) {
        events.add(event);
    }

    public void onEvent(MetadataEvent event) {
        metadata.add(event);
    }

    @Before
    public void setUp() {
        // Registers the radio as a one-hour source and the podcast as a ten-second one, both with
        // no preparation delay. Other URLs have no media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PODCAST), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // create() runs only onCreate. The service is then driven through the bus and direct
        // method calls.
        controller = Robolectric.buildService(AudioService.class).create();
        service = controller.get();
        // Registered after the service is created and unregistered in tearDown before the service
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    private void post(MediaPlayerEvent.ACTION action, Object obj) {
        EventBus.getDefault().post(new MediaPlayerEvent(action, obj));
        // Drains the main looper so that posted work, such as preparing and starting the player,
        // is done before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private List<MediaPlayerEvent.ACTION> actions() {
        List<MediaPlayerEvent.ACTION> actions = new ArrayList<>();
        for (MediaPlayerEvent event : events)
            actions.add(event.action);
        return actions;
    }

    @Test
    public void playThenStopTheRadio() {
        post(MediaPlayerEvent.ACTION.ACTION_PLAY, RADIO);
        MediaPlayer radio = players.get(0);
        assertTrue(radio.isPlaying());
        assertTrue(actions().contains(MediaPlayerEvent.ACTION.ACTION_STARTED));

        post(MediaPlayerEvent.ACTION.ACTION_STOP, null);
        // Stopping releases the player, which leaves its shadow in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(radio).getState());
        assertEquals(MediaPlayerEvent.ACTION.ACTION_STOPPED, events.get(events.size() - 1).action);
    }

    @Test
    public void anUnplayableStreamReportsStopped() {
        // No media info is registered for this URL, so preparing it fails and the service must
        // report STOPPED.
        post(MediaPlayerEvent.ACTION.ACTION_PLAY, "http://localhost:8080/stream/unknown");
        assertEquals(MediaPlayerEvent.ACTION.ACTION_STOPPED, events.get(events.size() - 1).action);
    }

    @Test
    public void theRadioResumesAfterAPodcastOnlyIfItWasPlaying() {
        post(MediaPlayerEvent.ACTION.ACTION_PLAY, RADIO);
        MediaPlayer radio = players.get(0);

        post(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST, null);
        assertFalse(radio.isPlaying());
        post(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null);
        assertTrue(radio.isPlaying());

        // The player is paused directly, not through the service, so the service finds the radio
        // not playing when the podcast starts and must not resume it afterwards.
        radio.pause();
        post(MediaPlayerEvent.ACTION.ACTION_PAUSE_FOR_PODCAST, null);
        post(MediaPlayerEvent.ACTION.ACTION_PODCAST_ENDED, null);
        assertFalse(radio.isPlaying());
    }

    @Test
    public void aPodcastPausesTheRadioAndReportsItsProgress() {
        post(MediaPlayerEvent.ACTION.ACTION_PLAY, RADIO);
        MediaPlayer radio = players.get(0);
        // Clearing drops the radio's events, so index 0 below is the podcast's first event.
        events.clear();

        service.startPodcast(PODCAST);
        shadowOf(getMainLooper()).idle();
        assertFalse(radio.isPlaying());
        assertEquals(MediaPlayerEvent.ACTION.ACTION_PODCAST_PREPARED, events.get(0).action);
        assertTrue(service.isPlayingPodcast());
        // The duration comes from the ten-second media info registered in setUp.
        assertEquals(10_000, service.getDuration());

        // After 2.5 s of simulated time, the latest timer event must carry a Long position of
        // about 2000 ms, within 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        MediaPlayerEvent timer = events.get(events.size() - 1);
        assertEquals(MediaPlayerEvent.ACTION.ACTION_PODCAST_TIMER, timer.action);
        assertTrue(timer.obj instanceof Long);
        assertEquals(2000, (Long) timer.obj, 100);

        service.pausePodcast();
        assertFalse(service.isPlayingPodcast());
        // Seeking to 6000 ms leaves 4000 ms of the ten-second podcast, so the five seconds idled
        // below reach the end and produce COMPLETED.
        service.seekTo(6000);
        shadowOf(getMainLooper()).idle();
        assertEquals(6000, service.getCurrentPosition());
        service.playPodcast();

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(actions().contains(MediaPlayerEvent.ACTION.ACTION_PODCAST_COMPLETED));
        assertFalse(service.isPlayingPodcast());
    }

    @Test
    public void nowPlayingComesFromTheStreamMetadata() throws Exception {
        MockWebServer server = new MockWebServer();
        // An ICY stream: 16 bytes of audio matching icy-metaint 16, then one length byte counting
        // 16-byte blocks, then the metadata padded with zeros to whole blocks.
        Buffer body = new Buffer().write(new byte[16]);
        byte[] meta = "StreamTitle='Artista - Un titolo';StreamUrl='http://localhost:8080/c.png';".getBytes("UTF-8");
        // Rounds up to a multiple of 16: the 74-byte metadata text becomes 80 bytes, so the length
        // byte written is 5.
        byte[] text = new byte[((meta.length + 15) / 16) * 16];
        System.arraycopy(meta, 0, text, 0, meta.length);
        // The trailing bytes stand for audio after the metadata block.
        body.writeByte(text.length / 16).write(text).write(new byte[64]);
        server.enqueue(new MockResponse().addHeader("icy-metaint", "16").setBody(body));
        // The second response has no icy-metaint header, so no metadata block can be located in
        // it.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[256])));
        server.start();
        try {
            post(MediaPlayerEvent.ACTION.ACTION_REQUEST_METADATA, server.url("/stream/radio").toString());
            MetadataEvent event = metadata.poll(10, TimeUnit.SECONDS);
            // takeRequest returns the first request, which must have asked for inline metadata.
            assertEquals("1", server.takeRequest().getHeader("Icy-MetaData"));
            // StreamTitle is split at " - " into artist and title, and StreamUrl becomes the cover
            // URL.
            assertEquals("Artista", event.artist);
            assertEquals("Un titolo", event.title);
            assertEquals("http://localhost:8080/c.png", event.coverUrl);

            post(MediaPlayerEvent.ACTION.ACTION_REQUEST_METADATA, server.url("/stream/plain").toString());
            event = metadata.poll(10, TimeUnit.SECONDS);
            // Without metadata the event still arrives, but all three fields are null.
            assertNull(event.artist);
            assertNull(event.title);
            assertNull(event.coverUrl);
        } finally {
            server.shutdown();
        }
    }
}
