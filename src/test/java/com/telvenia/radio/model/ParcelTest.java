/*
 * Round-trips the model classes through an Android Parcel under Robolectric and compares fields.
 * Classes passed through Parcels.wrap and unwrap are carried by Parceler. JsonFeedItem, RssItem
 * and ChartItem go into roundTrip directly, which the Parcelable bound on its type parameter shows
 * they implement themselves. The last test checks how RssItem reformats its publication date under
 * a fixed zone and locale.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(parcelable, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(ParcelTest.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void radioViewKeepsItsListsAndNulls() {
        // Fills plain fields, lists and a nested list built with ArrayList, leaving other fields
        // unset to see how defaults come back.
        RadioView view = new RadioView();
        view.ViewType = "Audio";
        view.ShowGrid = true;
        view.MobileAppViewId = 12;
        view.DirectLink = false;
        Banner banner = new Banner();
        banner.ImageUrl = "http://localhost:8080/banner.png";
        banner.Url = "http://localhost:8080/";
        view.Banners = Arrays.asList(banner);
        Social social = new Social();
        social.GlyphIcon = "fa-facebook#3b5998";
        social.Url = "http://localhost:8080/social";
        view.Socials = Arrays.asList(social);
        GeoStream geoStream = new GeoStream();
        geoStream.MobileAppGeoStreamId = 4;
        geoStream.StreamUrl = "http://localhost:8080/stream/radio";
        view.GeoStream = new ArrayList<>();
        view.GeoStream.add(geoStream);

        RadioView back = Parcels.unwrap(roundTrip(Parcels.wrap(view)));

        assertEquals("Audio", back.ViewType);
        assertTrue(back.ShowGrid);
        // ShowMenu was never set and comes back false.
        assertFalse(back.ShowMenu);
        assertEquals(Integer.valueOf(12), back.MobileAppViewId);
        // DirectLink holds a wrapper, so an explicit false must come back as Boolean.FALSE,
        // distinct from null.
        assertEquals(Boolean.FALSE, back.DirectLink);
        // An unset Integer id stays null instead of becoming 0.
        assertNull(back.MobileAppThemeId);
        assertEquals("http://localhost:8080/banner.png", back.Banners.get(0).ImageUrl);
        assertEquals("http://localhost:8080/", back.Banners.get(0).Url);
        assertEquals("fa-facebook#3b5998", back.Socials.get(0).GlyphIcon);
        assertEquals(4, back.GeoStream.get(0).MobileAppGeoStreamId);
        assertEquals("http://localhost:8080/stream/radio", back.GeoStream.get(0).StreamUrl);

        // An untouched RadioView keeps null for DirectLink and both lists; they are not turned
        // into empty lists.
        RadioView empty = Parcels.unwrap(roundTrip(Parcels.wrap(new RadioView())));
        assertNull(empty.DirectLink);
        assertNull(empty.Banners);
        assertNull(empty.Socials);
    }

    @Test
    public void themeAndPlanningItem() {
        Theme theme = new Theme();
        theme.PlayerTintColor = "#ff0000";
        theme.ListViewImageSize = 64;
        theme.StatusBarStyle = "light";
        Theme backTheme = Parcels.unwrap(roundTrip(Parcels.wrap(theme)));
        assertEquals("#ff0000", backTheme.PlayerTintColor);
        assertEquals(Integer.valueOf(64), backTheme.ListViewImageSize);
        // The unset ListViewRowHeight stays null.
        assertNull(backTheme.ListViewRowHeight);
        assertEquals("light", backTheme.StatusBarStyle);

        PlanningItem item = new PlanningItem();
        item.title = "Mattino";
        item.hour_start = "06:00";
        item.hour_end = "09:00";
        PlanningItem backItem = Parcels.unwrap(roundTrip(Parcels.wrap(item)));
        assertEquals("Mattino", backItem.title);
        assertEquals("06:00", backItem.hour_start);
        assertEquals("09:00", backItem.hour_end);
    }

    @Test
    public void feedAndChartItems() {
        JsonFeedItem feedItem = new JsonFeedItem();
        feedItem.title = "Notizia";
        feedItem.link = "http://localhost:8080/news";
        VideoItem video = new VideoItem();
        video.title = "Clip";
        video.url = "http://localhost:8080/clip.mp4";
        // videos is already a list on a new JsonFeedItem, so add works without assigning one
        // first.
        feedItem.videos.add(video);
        JsonFeedItem backFeed = roundTrip(feedItem);
        assertEquals("Notizia", backFeed.title);
        assertEquals("http://localhost:8080/news", backFeed.link);
        assertEquals("Clip", backFeed.videos.get(0).title);
        assertEquals("http://localhost:8080/clip.mp4", backFeed.videos.get(0).url);

        RssItem rssItem = new RssItem();
        // RssItem fields are set and read through its upper-case setters and getters.
        rssItem.setTITLE("Titolo");
        rssItem.setENCLOSURE("http://localhost:8080/a.png");
        rssItem.setSOURCE("Fonte");
        RssItem backRss = roundTrip(rssItem);
        assertEquals("Titolo", backRss.getTITLE());
        assertEquals("http://localhost:8080/a.png", backRss.getENCLOSURE());
        assertEquals("Fonte", backRss.getSOURCE());

        ChartItem chartItem = new ChartItem();
        chartItem.position = 3;
        chartItem.artist = "Artista";
        chartItem.trend = "+2";
        chartItem.media = "http://localhost:8080/song.mp3";
        ChartItem backChart = roundTrip(chartItem);
        assertEquals(3, backChart.position);
        assertEquals("Artista", backChart.artist);
        assertEquals("+2", backChart.trend);
        assertEquals("http://localhost:8080/song.mp3", backChart.media);
    }

    @Test
    public void rssPubDateIsShownAsDayMonthYear() {
        // Zone and locale are saved here and restored in finally, so the change does not leak into
        // other tests even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.ITALY);
        try {
            RssItem item = new RssItem();
            // An RFC 822 date with a +0100 offset, read in a GMT+01:00 default zone, comes out as
            // day/month/year hour:minute with the same clock time.
            item.setPUBDATE("Tue, 05 Mar 2019 14:30:00 +0100");
            assertEquals("05/03/2019 14:30", item.getPUBDATE());
            // Text that is not a date is returned unchanged instead of failing.
            item.setPUBDATE("ieri sera");
            assertEquals("ieri sera", item.getPUBDATE());
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
