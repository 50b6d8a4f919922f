/*
 * Drives the JSON feed screens end to end under Robolectric. Each test gets a fresh TestApp
 * backend, may override one of its HTTP answers with answer(), opens cell 4 and waits for the list
 * to fill before clicking rows. Started activities are read back from the shadow of the launching
 * activity. When the next screen matters, it is built and set up from that intent, so navigation
 * is checked one hop at a time. Every override is registered before openCell is called.
 */
package com.telvenia.radio.fragments.json;

import android.content.Intent;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.activities.ActivityPodcast;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.activities.FeedAndRssActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static com.telvenia.radio.TestApp.list;
import static com.telvenia.radio.TestApp.text;
import static com.telvenia.radio.TestApp.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsonFeedTest {

    /**
     * A new backend per test, closed in tearDown, so answers set by one test do not carry into the
     * next.
     */
    private TestApp backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void categoriesOpenTheirListTheFirstItemLarge() throws Exception {
        // With the default feed, cell 4 shows two category rows, Cronaca then Sport, in that
        // order.
        BaseActivity categories = backend.openCell(4).get();
        waitForRows(categories, 2);
        assertEquals("Cronaca", text(list(categories).getChildAt(0), R.id.text2));
        assertEquals("Sport", text(list(categories).getChildAt(1), R.id.text2));

        // Clicking a category starts another BaseActivity, and building that activity from the
        // captured intent is what loads the category's items.
        list(categories).getChildAt(0).performClick();
        BaseActivity news = Robolectric.buildActivity(BaseActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        waitForRows(news, 2);
        assertEquals("Nuova piazza in centro", text(list(news).getChildAt(0), R.id.text1));
        // The first news row's image must take more than half the list's width, which is how the
        // large first item is told apart from the rest.
        assertTrue(list(news).getChildAt(0).findViewById(R.id.imageView).getWidth() > list(news).getWidth() / 2);
    }

    @Test
    public void aSingleCategoryOpensItsListDirectly() throws Exception {
        // A feed holding only the Sport category: with one category the category step is skipped
        // and its items fill the first screen.
        backend.answer("/feed.json", "{\"items\":{\"Sport\":[{\"title\":\"Vittoria in casa\",\"subtitle\":\"Calcio\"}]}}");
        BaseActivity activity = backend.openCell(4).get();
        waitForRows(activity, 1);
        assertEquals("Vittoria in casa", text(list(activity).getChildAt(0), R.id.text1));
    }

    @Test
    public void anItemOpensTheDetailThePodcastOrTheBrowser() throws Exception {
        // Two items. The first has a description, an image and a link but no media. The second has
        // media and a thumbnail, so the two rows should lead to different screens.
        backend.answer("/feed.json", "{\"items\":{\"Cronaca\":["
                + "{\"title\":\"Nuova piazza\",\"subtitle\":\"Sabato\",\"description\":\"<p>Il sindaco <b>inaugura</b> la piazza.</p>\","
                + "\"image\":\"http://localhost:8080/image.png\",\"link\":\"http://localhost:8080/index.html\"},"
                + "{\"title\":\"Intervista\",\"thumbnail\":\"http://localhost:8080/icon.png\",\"media\":\"http://localhost:8080/radio.wav\"}]}}");
        BaseActivity activity = backend.openCell(4).get();
        waitForRows(activity, 2);

        // The media row is clicked first and its intent is read before the next click, because
        // getNextStartedActivity hands out started intents one at a time, in order.
        list(activity).getChildAt(1).performClick();
        Intent podcast = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPodcast.class.getName(), podcast.getComponent().getClassName());
        assertEquals("http://localhost:8080/radio.wav", podcast.getStringExtra(ActivityPodcast.INTENT_PARAM_STREAM));
        // The thumbnail, not an image field, is passed as the cover.
        assertEquals("http://localhost:8080/icon.png", podcast.getStringExtra(ActivityPodcast.INTENT_PARAM_COVER));

        list(activity).getChildAt(0).performClick();
        FeedAndRssActivity detail = Robolectric.buildActivity(FeedAndRssActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Nuova piazza", ((TextView) detail.findViewById(R.id.textFeedTitle)).getText().toString());
        assertEquals("Sabato", ((TextView) detail.findViewById(R.id.textFeedSubtitle)).getText().toString());
        // The HTML tags in the description are stripped, and trim drops any whitespace left around
        // the text.
        assertEquals("Il sindaco inaugura la piazza.", ((TextView) detail.findViewById(R.id.textFeedDescription)).getText().toString().trim());
        detail.findViewById(R.id.buttonFeedLink).performClick();
        // The link button starts an intent whose data is the item's link.
        assertEquals("http://localhost:8080/index.html", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDirectLinkViewOpensTheBrowser() throws Exception {
        // The backend's own config is read from disk and only the first "DirectLink": false is
        // flipped, leaving the rest of the configuration as served.
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8");
        backend.answer("/config.json", config.replaceFirst("\"DirectLink\": false", "\"DirectLink\": true"));
        BaseActivity activity = backend.openCell(4).get();
        waitForRows(activity, 2);
        // Row 1 is Sport, which in the default feed holds a single item.
        list(activity).getChildAt(1).performClick();
        BaseActivity sport = Robolectric.buildActivity(BaseActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitForRows(sport, 1);

        list(sport).getChildAt(0).performClick();
        Intent browser = shadowOf(sport).getNextStartedActivity();
        // With DirectLink on, clicking an item opens its link through a view intent instead of the
        // detail screen.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/index.html", browser.getDataString());
    }

    @Test
    public void aFeedThatCannotBeHadSaysSo() throws Exception {
        // Three ways to fail: an HTTP 500, a connection dropped after the request, and a body that
        // is not complete JSON. Each must end in the same toast.
        for (MockResponse answer : new MockResponse[]{new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST), new MockResponse().setBody("{")}) {
            backend.answer("/feed.json", answer);
            // Resetting the toast record keeps the previous round's toast from satisfying this
            // round's wait.
            ShadowToast.reset();
            backend.openCell(4).get();
            TestApp.waitFor(() -> "Impossibile recuperare i dati".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
