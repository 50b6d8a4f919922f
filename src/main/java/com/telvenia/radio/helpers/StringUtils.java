package com.telvenia.radio.helpers;

import java.util.Locale;

/**
 * Null-safe string tests and the time conversions of the podcast player.
 */
public class StringUtils {

    /**
     * An absolute http, https, ftp or file URL.
     */
    private static final String URL_PATTERN = "\\b(https?|ftp|file)://[-a-zA-Z\\p{L}0-9+&@()#/%?=~_|!:,.;]*[-a-zA-Z\\p{L}0-9+&@#/%=~_|]";

    public static boolean isUrl(String text) {
        // matches() needs the whole text to be a URL, so leading or trailing spaces or words fail.
        return text != null && text.matches(URL_PATTERN);
    }

    /**
     * A URL whose path, before any query, ends with an image extension.
     */
    public static boolean isImageUrl(String text) {
        if (!isUrl(text))
            return false;
        String path = text.split("[?#]")[0].toLowerCase(Locale.US);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * 65000 gives "1:05", 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Position as a percentage of the total, 0 while the total is unknown.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0)
            return 0;
        // Multiplying before dividing keeps precision. For example, 30000 of 120000 gives 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Percentage back to milliseconds: 25 of 200000 ms gives 50000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // The long cast avoids int overflow. 100 × 30,000,000 ms is 3e9, beyond Integer.MAX_VALUE.
        return (int) ((long) progress * totalDuration / 100);
    }
}
