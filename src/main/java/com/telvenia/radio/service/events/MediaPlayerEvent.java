/*
 * Event pairing a player action with an untyped payload, both in final fields set once by the
 * constructor; receivers must cast obj according to the action, since nothing here ties a payload
 * type to an action value.
 */
package com.telvenia.radio.service.events;

/**
 * MediaPlayerEvent
 */
public class MediaPlayerEvent {

    public final ACTION action;

    public final Object obj;

    public MediaPlayerEvent(ACTION action, Object obj) {
        this.action = action;
        this.obj = obj;
    }

    @Override
    public String toString() {
        // The payload is printed under the label stream, and string concatenation renders a null
        // action or payload as the text null.
        return "MediaPlayerEvent{" +
                "action='" + action + '\'' +
                ", stream='" + obj + '\'' +
                '}';
    }

    public enum ACTION {
        ACTION_PODCAST_PREPARED,
        ACTION_PAUSE_FOR_PODCAST,
        ACTION_PODCAST_ENDED,
        ACTION_PODCAST_IS_PLAY,
        ACTION_PODCAST_PAUSED,
        ACTION_PODCAST_COMPLETED,
        ACTION_PODCAST_BUFFER_UPD,
        ACTION_PODCAST_TIMER,
        ACTION_SEND_RECORD,
        ACTION_REQUEST_METADATA,
        ACTION_STOP,
        ACTION_PLAY,
        ACTION_STARTED,
        ACTION_STOPPED,
        PLAYER_READY,
    }
}
