/*
 * Tests the charts screen in grid cell 3, fed by the backend's "/charts.json" answer. A body with
 * two named charts gives a category list whose rows open a chart activity carrying that chart's
 * rows as a parcelable list, while a single chart lists its rows at once. The shared ROWS fixture
 * covers each trend form and rows with and without media and artwork. The last test checks that
 * bodies which fail to parse end in an error toast with the progress dialog closed.
 */
package com.telvenia.radio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.activities.ActivityPodcast;
import com.telvenia.radio.activities.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvenia.radio.TestApp.list;
import static com.telvenia.radio.TestApp.text;
import static com.telvenia.radio.TestApp.waitForRows;
import static com.telvenia.radio.TestApp.glyph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Four rows: trends "+3", "-2", "=" and empty; row 1 has artwork, row 2 an empty artwork, rows
     * 3 and 4 none; row 3's media is empty and row 4 has no media key.
     */
    private static final String ROWS = "["
            + "{\"position\":1,\"artist\":\"Gli Astri\",\"title\":\"Notte chiara\",\"trend\":\"+3\",\"image\":\"http://localhost:8080/cover.png\",\"artwork\":\"http://localhost:8080/image.png\",\"media\":\"http://localhost:8080/radio.wav\"},"
            + "{\"position\":2,\"artist\":\"Marta Ricci\",\"title\":\"Vento\",\"trend\":\"-2\",\"image\":\"http://localhost:8080/cover.png\",\"artwork\":\"\",\"media\":\"http://localhost:8080/radio.wav\"},"
            + "{\"position\":3,\"artist\":\"I Portuali\",\"title\":\"Molo 7\",\"trend\":\"=\",\"media\":\"\"},"
            + "{\"position\":4,\"artist\":\"Duo Sole\",\"title\":\"Estate\",\"trend\":\"\"}]";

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
    public void twoChartsAreCategoriesAndOneOpensItsRows() throws Exception {
        backend.answer("/charts.json", "{\"charts\":{\"Top Italia\":" + ROWS + ",\"Top Mondo\":[]}}");
        final BaseActivity categories = backend.openCell(3).get();
        waitForRows(categories, 2);
        assertEquals("Top Italia", text(list(categories).getChildAt(0), R.id.text2));
        assertEquals("Top Mondo", text(list(categories).getChildAt(1), R.id.text2));

        list(categories).getChildAt(0).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // The category click hands all four rows of "Top Italia" to the next activity, which is
        // then built from that same intent.
        assertEquals(4, intent.getParcelableArrayListExtra("paramChartList").size());
        final BaseActivity chart = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        waitForRows(chart, 4);

        View first = list(chart).getChildAt(0);
        assertEquals("1", text(first, R.id.textPosition));
        assertEquals("Gli Astri", text(first, R.id.testChartArtist));
        assertEquals("Notte chiara", text(first, R.id.textChartTitle));
        // Expected per row: "+3" gives an up caret then 3 in green, "-2" a down caret then 2 in
        // red, "=" a grey minus, and an empty trend empty text whose colour is not checked.
        String[] trends = {"{fa-caret-up}3", "{fa-caret-down}2", "{fa-minus}", ""};
        String[] colors = {"#43a047", "#e53935", "#9e9e9e", null};
        for (int i = 0; i < 4; i++) {
            TextView trend = (TextView) list(chart).getChildAt(i).findViewById(R.id.textTrend);
            assertEquals(glyph(trends[i]), trend.getText().toString());
            if (colors[i] != null)
                assertEquals(Color.parseColor(colors[i]), trend.getCurrentTextColor());
        }
    }

    @Test
    public void aSingleChartListsItsRowsDirectly() throws Exception {
        backend.answer("/charts.json", "{\"charts\":{\"Top Italia\":" + ROWS + "}}");
        BaseActivity activity = backend.openCell(3).get();
        waitForRows(activity, 4);
        assertEquals("Duo Sole", text(list(activity).getChildAt(3), R.id.testChartArtist));
    }

    @Test
    public void aRowWithMediaPlaysItAndOneWithoutDoesNothing() throws Exception {
        backend.answer("/charts.json", "{\"charts\":{\"Top Italia\":" + ROWS + "}}");
        BaseActivity activity = backend.openCell(3).get();
        waitForRows(activity, 4);
        RecyclerView list = list(activity);

        list.getChildAt(0).performClick();
        Intent podcast = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPodcast.class.getName(), podcast.getComponent().getClassName());
        // Row 1 opens the podcast player with its media, its title and its artwork as the cover.
        assertEquals("http://localhost:8080/radio.wav", podcast.getStringExtra(ActivityPodcast.INTENT_PARAM_STREAM));
        assertEquals("Notte chiara", podcast.getStringExtra(ActivityPodcast.INTENT_PARAM_TITLE));
        assertEquals("http://localhost:8080/image.png", podcast.getStringExtra(ActivityPodcast.INTENT_PARAM_COVER));

        list.getChildAt(1).performClick();
        // Row 2's artwork is empty, so its cover is expected to fall back to the image field.
        assertEquals("http://localhost:8080/cover.png", shadowOf(activity).getNextStartedActivity().getStringExtra(ActivityPodcast.INTENT_PARAM_COVER));

        // Row 3's media is empty: no play button is shown, and a click starts no activity.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.buttonPlayChart).getVisibility());
        list.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a playable row's holder reused for the row without media, and back
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binding the row without media into row 1's holder must hide the button and drop the
        // click action; binding row 1 back must show the button again.
        list.getAdapter().onBindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.buttonPlayChart).getVisibility());
        holder.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.buttonPlayChart).getVisibility());
    }

    @Test
    public void chartsThatDoNotParseSaySo() throws Exception {
        // An empty body and a truncated JSON object, each expected to fail parsing.
        for (String body : new String[]{"", "{\"charts\":"}) {
            backend.answer("/charts.json", body);
            // Clears the previous toast so the wait below cannot be met by the earlier iteration's
            // message.
            ShadowToast.reset();
            backend.openCell(3).get();
            TestApp.waitFor(() -> "Impossibile recuperare i dati".equals(ShadowToast.getTextOfLatestToast()));
            // The progress dialog must be dismissed even when loading fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
