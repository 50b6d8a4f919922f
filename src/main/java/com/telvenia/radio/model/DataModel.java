/*
 * Process-wide holder of the parsed radio config and the selected channel index. Callers store a
 * Config with setRadioConfig, then read channels, their views and themes through its Result.
 * getCurrentChannel pairs the channel list with the index set by setChannelPosition, and every
 * getter walks from the stored Config, so its Result must be set first.
 */
package com.telvenia.radio.model;

import java.util.ArrayList;
import java.util.List;

public class DataModel {

    private static DataModel ourInstance = new DataModel();

    /**
     * Starts as an empty Config whose Result is null, so channel and theme getters throw
     * NullPointerException until a parsed config is stored.
     */
    Config radioConfig = new Config();

    public static DataModel getInstance() {
        return ourInstance;
    }

    /**
     * Index into the channel list used by getCurrentChannel; it is not checked against the list
     * size when set.
     */
    private int channelPosition = 0;

    private DataModel() {
    }

    public void setRadioConfig(Config radioConfig) {
        this.radioConfig = radioConfig;
    }

        public Config getRadioConfig() {
        return radioConfig;
    }

    public List<RadioView> getViews(int pos) {
        return this.getRadioConfig().Result.Channels.get(pos).Views;
    }
    /**
     * Grid views are those with ShowGrid set plus those with neither ShowGrid nor ShowMenu; e.g.
     * (grid, menu) flags of (true, true), (false, false) and (false, true) keep the first two, in
     * their original order.
     */
    public List<RadioView> getViewsGrid(int pos) {
        List<RadioView> tmp = this.getRadioConfig().Result.Channels.get(pos).Views;
        List<RadioView> views = new ArrayList<>();
        for(RadioView radioView : tmp){
            if(radioView.ShowGrid){
                views.add(radioView);
                continue;
            }
            if(!radioView.ShowGrid && !radioView.ShowMenu){
                views.add(radioView);
                continue;
            }
        }
        return views;
    }
    public List<RadioView> getViewsMenu(int pos) {
        List<RadioView> tmp = this.getRadioConfig().Result.Channels.get(pos).Views;
        List<RadioView> views = new ArrayList<>();
        for(RadioView radioView : tmp){
            // Only ShowMenu decides here, so a view with both flags appears in both the grid and
            // the menu lists.
            if(radioView.ShowMenu){
                views.add(radioView);
            }
        }
        return views;
    }

    public Channel getCurrentChannel() {
        return getChannels().get(this.channelPosition);
    }

    public int getChannelPosition() {
        return channelPosition;
    }

    public void setChannelPosition(int channelPosition) {
        this.channelPosition = channelPosition;
    }

    /**
     * A null config, Result or channel list yields null instead of throwing; an out-of-range
     * position still throws.
     */
    public Channel getChannel(int channelPosition) {
        Channel channel = null;

        try {
            channel = getChannels().get(channelPosition);
        } catch (NullPointerException e) {
        }

        return channel;
    }

    /**
     * Looks the theme up by id in the Themes map filled by ThemesSerializer.
     */
    public Theme getTheme(int mobileAppThemeId) {
        return getRadioConfig().Result.Themes.themes.get(mobileAppThemeId);
    }

    public List<Channel> getChannels() {
        return getRadioConfig().Result.Channels;
    }
}
