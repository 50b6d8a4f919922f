/*
 * Exercises the live radio screen in the first grid cell against the local test backend, with
 * Robolectric standing in for the media player. Each test builds a fresh backend in setUp and
 * closes it in tearDown. The media player shadow is told the stream lasts an hour, and each player
 * created is collected so a test can inspect the one the screen made. The tests cover the play
 * bar's play/stop toggle, now-playing text read from ICY stream metadata, the fallback channel
 * labels, the schedule panel and Facebook sharing.
 */
package com.telvenia.radio.fragments;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.model.DataModel;
import com.telvenia.radio.model.RadioView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.telvenia.radio.TestApp.glyph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {

    /**
     * Must equal the stream address the screen plays, since the shadow's media info in setUp is
     * registered for this exact data source.
     */
    static final String STREAM = "http://localhost:8080/stream/radio.wav";

    private TestApp backend;
    /**
     * Filled by the create listener in setUp in creation order, so index 0 is the first player
     * built during the test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        // a device without Google's services, which Facebook's SDK asks for
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Duration 3,600,000 ms (one hour) with zero preparation delay, so the player prepares at
        // once and keeps playing for the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Reads a label of the activity as plain text; the cast throws ClassCastException if the id is
     * not a TextView.
     */
    private static String text(BaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRadioPlaysAndTheBarStopsIt() throws Exception {
        final BaseActivity activity = backend.openCell(0).get();
        // The stop glyph is expected only once playback has started, so waiting for it places the
        // isPlaying check after the start.
        TestApp.waitFor(() -> text(activity, R.id.buttonPlayer).equals(glyph("{fa-stop-circle 36dp}")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPlayer).getVisibility());
        assertTrue(players.get(0).isPlaying());

        activity.findViewById(R.id.buttonPlayer).performClick();
        TestApp.waitFor(() -> text(activity, R.id.buttonPlayer).equals(glyph("{fa-play-circle 36dp}")));
        // END is the shadow's state after release, so stopping must release the player and not
        // just pause it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void nowPlayingComesFromTheStream() throws Exception {
        // In ICY metadata a single byte gives the block size in units of 16: 96 / 16 = 6. The text
        // fits within the 96 bytes and the rest stays zero padding.
        byte[] metadata = new byte[96];
        byte[] text = "StreamTitle='Gli Astri - Notte chiara';StreamUrl='http://localhost:8080/cover2.png';".getBytes("UTF-8");
        System.arraycopy(text, 0, metadata, 0, text.length);
        // icy-metaint 8 puts the metadata block after the first 8 bytes of audio, so the body is 8
        // zero bytes, the length byte 6, then the 96-byte block.
        backend.answer("/stream/radio.wav", new MockResponse().addHeader("icy-metaint", "8")
                .setBody(new Buffer().write(new byte[8]).writeByte(metadata.length / 16).write(metadata)));

        final BaseActivity activity = backend.openCell(0).get();
        // The StreamTitle value is expected to be split at " - " into artist and title.
        TestApp.waitFor(() -> text(activity, R.id.textArtist).equals("Gli Astri"));
        assertEquals("Notte chiara", text(activity, R.id.textTitle));
        List<String> paths = new ArrayList<>();
        // takeRequest removes each request it returns, so paths keeps every one seen; polling with
        // a 10 ms wait goes on until the cover named by StreamUrl has been requested.
        TestApp.waitFor(() -> {
            RecordedRequest request = backend.server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request != null)
                paths.add(request.getPath());
            return paths.contains("/cover2.png");
        });
    }

    @Test
    public void withoutMetadataTheChannelIsShown() throws Exception {
        final BaseActivity activity = backend.openCell(0).get();
        // With no stream metadata set up here, the labels are expected to show the channel's name
        // and tagline.
        TestApp.waitFor(() -> text(activity, R.id.textArtist).equals("Radio Telvenia"));
        assertEquals("La radio della città", text(activity, R.id.textTitle));
    }

    @Test
    public void thePlanningPanelShowsTheProgrammeOnAir() throws Exception {
        backend.answer("/planning.json", TestApp.allDaySchedule("Sempre in onda"));

        final BaseActivity activity = backend.openCell(0).get();
        TestApp.waitFor(() -> text(activity, R.id.planningText1).equals("Sempre in onda"));
        assertEquals("00:00 - 23:59", text(activity, R.id.textPlanningOrario));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPlanning).getVisibility());
    }

    @Test
    public void aFailingScheduleHidesThePanel() throws Exception {
        backend.answer("/planning.json", new MockResponse().setResponseCode(500));
        final BaseActivity activity = backend.openCell(0).get();
        TestApp.waitFor(() -> activity.findViewById(R.id.layoutPlanning).getVisibility() == View.GONE);
    }

    @Test
    public void shareOpensFacebookWithTheViewsOrTheChannelsAddress() throws Exception {
        BaseActivity activity = backend.openCell(0).get();
        activity.findViewById(R.id.menu_item_share).performClick();
        // The first view's home address carries the "#diretta" anchor.
        assertEquals("http://localhost:8080/index.html#diretta", sharedLink(activity));

        RadioView withoutHome = DataModel.getInstance().getViews(0).get(0);
        // With HomeUrl cleared, the shared link is expected to fall back to the channel's address
        // without the anchor; the changed view reaches a new activity through the "paramView"
        // extra wrapped by Parceler.
        withoutHome.HomeUrl = null;
        Intent intent = new Intent(activity, BaseActivity.class).putExtra("paramView", Parcels.wrap(withoutHome));
        activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.findViewById(R.id.menu_item_share).performClick();
        assertEquals("http://localhost:8080/index.html", sharedLink(activity));
    }

    private static String sharedLink(BaseActivity activity) {
        // getNextStartedActivity consumes the intent, so each call returns what the latest click
        // started; the link sits in the METHOD_ARGS bundle under "params".
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        return facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link");
    }
}
