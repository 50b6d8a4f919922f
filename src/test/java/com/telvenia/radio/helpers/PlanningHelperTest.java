/*
 * Checks how PlanningHelper picks the programme on air from a weekly JSON schedule keyed by day
 * names, and how parsePlanning reports text that is not a schedule. All times are built on one
 * fixed Wednesday in the default zone, so "today" is the "wed" list and "yesterday" is the "tue"
 * list.
 */
package com.telvenia.radio.helpers;

import com.telvenia.radio.model.PlanningItem;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PlanningHelperTest {

    // Tuesday ends with a show past midnight's eve; Wednesday starts at 06:00.
    private static final String SCHEDULE = "{\"days\":{"
            + "\"tue\":[{\"title\":\"Pomeriggio\",\"hour_start\":\"14:00\",\"hour_end\":\"22:00\"},"
            + "{\"title\":\"Notte\",\"hour_start\":\"22:00\",\"hour_end\":\"23:59\"}],"
            + "\"wed\":[{\"title\":\"Mattino\",\"hour_start\":\"06:00\",\"hour_end\":\"09:00\"},"
            + "{\"title\":\"Giorno\",\"hour_start\":\"09:00\",\"hour_end\":\"12:00\"},"
            + "{\"title\":\"Pranzo\",\"hour_start\":\"12:00\",\"hour_end\":\"14:00\"}]}}";

    /**
     * Calendar months are zero-based, hence the DECEMBER constant. The day set here falls on a
     * Wednesday, matching the "wed" key.
     */
    private static Date wednesdayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 9, hour, minute, 0);
        return calendar.getTime();
    }

    /**
     * Maps a missing item to null, so the tests can compare titles alone.
     */
    private static String onAir(String schedule, Date now) {
        PlanningItem item = PlanningHelper.findCurrent(schedule, now);
        return item == null ? null : item.title;
    }

    @Test
    public void picksTheProgrammeOnAir() {
        assertEquals("Giorno", onAir(SCHEDULE, wednesdayAt(10, 30)));
        // a shared boundary minute goes to the later slot
        assertEquals("Giorno", onAir(SCHEDULE, wednesdayAt(9, 0)));
        // before today's first slot, yesterday's last is still on air
        assertEquals("Notte", onAir(SCHEDULE, wednesdayAt(5, 0)));
        // after today's last slot, that slot stays
        assertEquals("Pranzo", onAir(SCHEDULE, wednesdayAt(20, 0)));
    }

    @Test
    public void nothingOnAirWithoutTodayOrYesterday() {
        // At 05:00 nothing from today has started and there is no Tuesday to carry over, so there
        // is no answer.
        String withoutTuesday = "{\"days\":{\"wed\":[{\"title\":\"Giorno\",\"hour_start\":\"09:00\",\"hour_end\":\"12:00\"}]}}";
        assertNull(onAir(withoutTuesday, wednesdayAt(5, 0)));
        // An empty list for today and a schedule without today both give null.
        assertNull(onAir("{\"days\":{\"wed\":[]}}", wednesdayAt(10, 0)));
        assertNull(onAir("{\"days\":{\"thu\":[]}}", wednesdayAt(10, 0)));

        // Seeded with a non-null item, so that assertNull below proves the callback ran before
        // parsePlanning returned and was handed null.
        final PlanningItem[] received = {new PlanningItem()};
        PlanningHelper.parsePlanning("<html>", new PlanningHelper.PlanningCallback() {
            @Override
            public void onSuccess(PlanningItem planningItem) {
                received[0] = planningItem;
            }
        });
        assertNull(received[0]);
    }
}
