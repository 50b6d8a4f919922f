package com.telvenia.radio.model;

/**
 * App-level info from the config response: device name, Facebook app id, user, language and app
 * id.
 */
public class Info {

    public String NameOnDevice;

    public String FacebookAppId;

    public Integer UserId;

    public String Lang;

    public Integer MobileAppId;

}
