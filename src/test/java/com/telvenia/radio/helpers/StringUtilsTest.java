/*
 * Pins the string helpers used for URL checks, emptiness, and the player's time and progress
 * display.
 */
package com.telvenia.radio.helpers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {

    @Test
    public void urlTestsAreNullSafeAndStrict() {
        assertTrue(StringUtils.isUrl("http://localhost:8080/feed.json?x=1"));
        assertTrue(StringUtils.isUrl("https://example.com/città"));
        assertFalse(StringUtils.isUrl(null));
        assertFalse(StringUtils.isUrl(""));
        // A URL needs a scheme. Non-ASCII characters are accepted, but a space is not.
        assertFalse(StringUtils.isUrl("localhost:8080/feed.json"));
        assertFalse(StringUtils.isUrl("http://example.com/a b"));

        // The extension check ignores case and the query string, and still requires a full URL.
        assertTrue(StringUtils.isImageUrl("http://localhost:8080/cover.PNG?size=2"));
        assertFalse(StringUtils.isImageUrl("http://localhost:8080/song.mp3"));
        assertFalse(StringUtils.isImageUrl("cover.png"));
        assertFalse(StringUtils.isImageUrl(null));

        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // Whitespace counts as content.
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void playerTimes() {
        assertEquals("0:00", StringUtils.milliSecondsToTimer(0));
        assertEquals("1:05", StringUtils.milliSecondsToTimer(65000));
        // Hours appear only from one hour up: 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05.
        assertEquals("1:02:05", StringUtils.milliSecondsToTimer(3725000));

        assertEquals(25, StringUtils.getProgressPercentage(50000, 200000));
        // A zero total gives 0 instead of dividing by zero.
        assertEquals(0, StringUtils.getProgressPercentage(50000, 0));
        // Both values exceed the int range, yet the result must still be exactly 100.
        assertEquals(100, StringUtils.getProgressPercentage(3_000_000_000L, 3_000_000_000L));

        assertEquals(50000, StringUtils.progressToTimer(25, 200000));
        assertEquals(30_000_000, StringUtils.progressToTimer(100, 30_000_000));
    }
}
