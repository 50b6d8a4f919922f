/*
 * Tests the weekly schedule screen in grid cell 2, served by the backend's "/planning.json" unless
 * a test sets its own answer. The screen is expected to build one button per day, mark today with
 * inverted colours and list that day's programmes. Clicking another day reloads the list, clicking
 * a programme opens its detail activity, and a schedule that cannot be fetched or read ends in an
 * error toast.
 */
package com.telvenia.radio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenia.radio.R;
import com.telvenia.radio.TestApp;
import com.telvenia.radio.activities.BaseActivity;
import com.telvenia.radio.activities.PlanningItemActivity;
import com.telvenia.radio.adapters.PlanningAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanningFragmentTest {

    /**
     * Monday-first day keys, index-aligned with NAMES; a day's position here is also its button's
     * position in the row.
     */
    private static final String[] KEYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final String[] NAMES = {"Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica"};

    private TestApp backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestApp();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Collects only the Button children of the days row in layout order, skipping any other views
     * the row holds.
     */
    private static List<Button> dayButtons(BaseActivity activity) {
        List<Button> buttons = new ArrayList<>();
        LinearLayout days = (LinearLayout) activity.findViewById(R.id.viewDays);
        for (int i = 0; i < days.getChildCount(); i++)
            if (days.getChildAt(i) instanceof Button)
                buttons.add((Button) days.getChildAt(i));
        return buttons;
    }

    private static List<String> programmes(BaseActivity activity) {
        List<String> titles = new ArrayList<>();
        PlanningAdapter adapter = (PlanningAdapter) ((RecyclerView) activity.findViewById(R.id.listPlanning)).getAdapter();
        // The null check gives an empty list before the adapter is set, so callers can poll this
        // without a NullPointerException.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++)
            titles.add(adapter.getItem(i).title);
        return titles;
    }

    @Test
    public void aButtonPerDayWithTodaysProgrammes() throws Exception {
        final BaseActivity activity = backend.openCell(2).get();
        TestApp.waitFor(() -> dayButtons(activity).size() == 7);

        // The short English day name in the UK locale, lowercased to match KEYS: on a Wednesday
        // "Wed" becomes "wed", index 2.
        int today = java.util.Arrays.asList(KEYS).indexOf(new SimpleDateFormat("E", Locale.UK).format(new Date()).toLowerCase());
        List<Button> buttons = dayButtons(activity);
        for (int i = 0; i < 7; i++) {
            assertEquals(NAMES[i], buttons.get(i).getText().toString());
            // the selected day has the header's colours inverted
            assertEquals(Color.parseColor(i == today ? "#d32f2f" : "#ffffff"), buttons.get(i).getTextColors().getDefaultColor());
        }
        // The fifth programme of the default schedule names its day, which shows which day's list
        // is loaded.
        assertEquals("Sport del " + NAMES[today].toLowerCase(), programmes(activity).get(4));

        // Three days ahead with wrap-around is always a different day: from Saturday, index 5, it
        // gives (5 + 3) % 7 = 1, Tuesday.
        int other = (today + 3) % 7;
        buttons.get(other).performClick();
        TestApp.waitFor(() -> programmes(activity).get(4).equals("Sport del " + NAMES[other].toLowerCase()));
        assertEquals(Color.parseColor("#d32f2f"), buttons.get(other).getTextColors().getDefaultColor());
        assertEquals(Color.parseColor("#ffffff"), buttons.get(today).getTextColors().getDefaultColor());
    }

    @Test
    public void aProgrammeOpensItsDetail() throws Exception {
        final BaseActivity activity = backend.openCell(2).get();
        // At least two rows are needed because the second row is clicked.
        TestApp.waitFor(() -> programmes(activity).size() > 1);
        ((RecyclerView) activity.findViewById(R.id.listPlanning)).getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlanningItemActivity detail = Robolectric.buildActivity(PlanningItemActivity.class, intent).setup().get();
        // The second programme of the default schedule.
        assertEquals("06:00 - 10:00", ((TextView) detail.findViewById(R.id.textPlanningOrario)).getText().toString());
        assertEquals("Buongiorno", ((TextView) detail.findViewById(R.id.textPlanningTitolo)).getText().toString());
        assertEquals("Notizie, traffico e musica per iniziare la giornata",
                ((TextView) detail.findViewById(R.id.textPlanningDescrizione)).getText().toString());
    }

    @Test
    public void aScheduleThatCannotBeHadSaysSo() throws Exception {
        // A 404, a connection dropped after the request and an empty body must each lead to the
        // same toast.
        for (MockResponse answer : new MockResponse[]{new MockResponse().setResponseCode(404),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST), new MockResponse().setBody("")}) {
            backend.answer("/planning.json", answer);
            // Clears the earlier toast so each case must raise its own.
            ShadowToast.reset();
            backend.openCell(2).get();
            TestApp.waitFor(() -> "ERRORE".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
