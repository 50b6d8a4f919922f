/*
 * Checks the RSS screens opened from cell 5 against the TestApp backend: the category list, the
 * dated item list, the detail screen, direct links and XML that cannot be parsed. The default time
 * zone is pinned to GMT+01:00 for each test and restored afterwards, because item dates are
 * rendered in the default zone and the expected clock times would shift under any other offset.
 */
package com.telvenia.radio.fragments.rss;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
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
import java.util.TimeZone;

import static com.telvenia.radio.TestApp.list;
import static com.telvenia.radio.TestApp.text;
import static com.telvenia.radio.TestApp.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RssFeedTest {

    private TestApp backend;
    /**
     * Zone in effect before the test, put back in tearDown so the change does not reach other test
     * classes.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
        // the feed's dates are written at +0100
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        backend.close();
    }

    @Test
    public void categoriesListTheirItemsWithDateAndTitle() throws Exception {
        BaseActivity categories = backend.openCell(5).get();
        waitForRows(categories, 2);
        assertEquals("Dietro le quinte", text(list(categories).getChildAt(0), R.id.text2));
        assertEquals("Musica", text(list(categories).getChildAt(1), R.id.text2));

        list(categories).getChildAt(0).performClick();
        BaseActivity items = Robolectric.buildActivity(BaseActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        waitForRows(items, 2);
        View first = list(items).getChildAt(0);
        // A pubDate carrying a +0100 offset is shown as day/month/year and 24-hour time, keeping
        // its clock time because the default zone has the same offset.
        assertEquals("05/03/2019 14:30", text(first, R.id.text1));
        assertEquals("Un giorno in regia", text(first, R.id.text2));
        assertEquals("06/03/2019 09:00", text(list(items).getChildAt(1), R.id.text1));
        // The first row's image is more than twice as wide as the second's, marking the first item
        // as the large one.
        assertTrue(first.findViewById(R.id.imageView).getWidth() > 2 * list(items).getChildAt(1).findViewById(R.id.imageView).getWidth());

        first.performClick();
        FeedAndRssActivity detail = Robolectric.buildActivity(FeedAndRssActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        assertEquals("Un giorno in regia", ((TextView) detail.findViewById(R.id.textFeedTitle)).getText().toString());
        assertEquals("Come nasce una diretta.", ((TextView) detail.findViewById(R.id.textFeedDescription)).getText().toString().trim());
    }

    @Test
    public void oneCategoryOpensItsListAndADirectLinkTheBrowser() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8");
        // The regex only matches a DirectLink directly followed by the rss.xml Url, so only that
        // view is switched. $1 puts the captured Url text back unchanged.
        backend.answer("/config.json", config.replaceAll("\"DirectLink\": false(,\\s*\"Url\": \"http://localhost:8080/rss.xml\")", "\"DirectLink\": true$1"));
        // A channel whose single item has no category, so the item list is shown straight away
        // with no category step.
        backend.answer("/rss.xml", "<rss version=\"2.0\"><channel><title>Blog</title>"
                + "<item><title>Senza categoria</title><link>http://localhost:8080/index.html</link></item></channel></rss>");
        BaseActivity activity = backend.openCell(5).get();
        waitForRows(activity, 1);
        assertEquals("Senza categoria", text(list(activity).getChildAt(0), R.id.text2));

        list(activity).getChildAt(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/index.html", browser.getDataString());
    }

    @Test
    public void xmlThatDoesNotParseSaysSo() throws Exception {
        // The title tag is never closed, so the XML cannot be parsed and the screen should show
        // the data-error toast.
        backend.answer("/rss.xml", "<rss><channel><item><title>Rotto</channel>");
        ShadowToast.reset();
        backend.openCell(5).get();
        TestApp.waitFor(() -> "Impossibile recuperare i dati".equals(ShadowToast.getTextOfLatestToast()));
    }
}
