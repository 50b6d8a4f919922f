/*
 * Payload of a Config: the channel list, themes keyed by id, and app info.
 */
package com.telvenia.radio.model;

import java.util.ArrayList;
import java.util.List;

public class Result {

    public List<Channel> Channels = new ArrayList<>();

    public Themes Themes;

    public Info Info;

}
