/*
 * Event carrying one of three location-permission actions: a request, a grant or a denial, fixed
 * at construction.
 */
package com.telvenia.radio.service.events;

/**
 * LocationEvent
 */
public class LocationEvent {

    public final ACTION action;

    public enum ACTION {
        ACTION_REQUEST_PERMISSION,
        ACTION_PERMISSION_GRANTED,
        ACTION_PERMISSION_DENIED,
    }
    public LocationEvent(ACTION action) {
        this.action = action;
    }
}
