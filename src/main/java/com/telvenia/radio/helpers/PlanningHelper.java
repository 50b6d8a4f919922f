package com.telvenia.radio.helpers;

import com.telvenia.radio.helpers.gson.GsonHelper;
import com.telvenia.radio.model.Planning;
import com.telvenia.radio.model.PlanningItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Finds the programme on air in a weekly schedule ({"days":{"mon":[...],...}}).
 */
public class PlanningHelper {

    public interface PlanningCallback {
        void onSuccess(PlanningItem planningItem);
    }

    /**
     * Calls back on the caller's thread with the programme on air now, or null when the schedule
     * does not parse or has nothing for now.
     */
    public static void parsePlanning(String planningString, PlanningCallback callback) {
        callback.onSuccess(findCurrent(planningString, new Date()));
    }

    /**
     * Before today's first start, yesterday's last item is still on air. Otherwise the last item
     * whose inclusive range covers now wins, and when none does, today's last item.
     */
    static PlanningItem findCurrent(String planningString, Date now) {
        Planning planning;
        try {
            // Malformed JSON gives null instead of an exception.
            planning = GsonHelper.getGson().fromJson(planningString, Planning.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (planning == null || planning.days == null)
            return null;

        // English three-letter keys, as the schedule writes them, whatever the device language.
        SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // DAY_OF_YEAR arithmetic rolls over month and year ends, so on 1 January "yesterday" is 31
        // December.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        List<PlanningItem> today = planning.days.get(dayOfWeekFormat.format(now).toLowerCase(Locale.US));
        List<PlanningItem> yesterday = planning.days.get(dayOfWeekFormat.format(calendar.getTime()).toLowerCase(Locale.US));
        if (today == null || today.isEmpty())
            return null;

        // The fixed locale keeps Latin digits for parseInt. HH gives 00–23.
        int minutesNow = getMinutesFromHour(new SimpleDateFormat("HH:mm", Locale.ITALY).format(now));

        // This assumes today's items are sorted by start. For example, at 05:30 with a first start
        // of 06:00, yesterday's last item is returned.
        if (minutesNow < getMinutesFromHour(today.get(0).hour_start)) {
            return yesterday == null || yesterday.isEmpty() ? null : yesterday.get(yesterday.size() - 1);
        }

        PlanningItem current = null;
        for (PlanningItem item : today) {
            // Both ends are inclusive, so on a shared minute (one item ends 10:00, the next starts
            // 10:00) the later item wins, because the loop keeps the last match.
            if (getMinutesFromHour(item.hour_start) <= minutesNow && minutesNow <= getMinutesFromHour(item.hour_end))
                current = item;
        }
        return current != null ? current : today.get(today.size() - 1);
    }

    /**
     * "14:05" gives 845.
     */
    private static int getMinutesFromHour(String hour) {
        String[] hourArr = hour.split(":");
        // A value without a colon, or with non-digits, throws here, and findCurrent does not catch
        // it.
        return Integer.parseInt(hourArr[0]) * 60 + Integer.parseInt(hourArr[1]);
    }
}
