/*
 * One channel of the app config as parsed from JSON, holding its name, theme id, navigation
 * settings, banners, socials and views.
 */
package com.telvenia.radio.model;

import java.util.ArrayList;
import java.util.List;

public class Channel {

    public String Name;

    public Integer MobileAppThemeId;

    //Used for navigation
    public Integer CustomButtonNavigationViewId;

    public String CustomButtonNavigationIcon;

    public String Claim;

    public List<Banner> Banners;

    /**
     * Starts as an empty list so a new Channel yields no views rather than null; the view getters
     * in DataModel iterate it.
     */
    public List<RadioView> Views = new ArrayList<>();

    public List<Social> Socials;

    public Integer BannerTimeout;

    public Integer MobileAppChannelId;

    public String HomeUrl;
}
