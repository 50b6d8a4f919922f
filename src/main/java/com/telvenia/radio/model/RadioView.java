/*
 * One screen or entry of a channel as parsed from the config, with display flags, URLs, theme id,
 * banners, geo streams and socials; RadioView$$Parcelable copies every field to and from a Parcel.
 */
package com.telvenia.radio.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RadioView {

    public boolean IsDefault;

    /**
     * ShowGrid and ShowMenu start false; DataModel lists views with ShowGrid, or with neither
     * flag, in the grid and views with ShowMenu in the menu.
     */
    public boolean ShowGrid = false;

    public String GlyphIcon;

    public boolean ShowTitle;

    public List<Banner> Banners;

    /**
     * Nullable, unlike the primitive flags, so an absent value stays null and is parcelled with
     * its own marker.
     */
    public Integer MobileAppViewId;

    public Boolean DirectLink;

    public String PlanningUrl;

    public String HomeUrl;

    public boolean IsPodcast;

    public boolean HideThumbnail;

    public String StreamUrl;

    public String Url;

    public List<GeoStream> GeoStream;

    public String IconUrl;

    public String DefaultCoverImageUrl;

    public List<Social> Socials;

    public Integer MobileAppThemeId;

    public String Content;

    public boolean ShowMenu = false;

    public String DefaultImageUrl;

    public String ViewTitle;

    public boolean ShowFirstFeed;

    public String ViewType;
}
