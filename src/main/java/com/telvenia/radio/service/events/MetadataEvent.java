/*
 * Holds a track's artist, title and cover URL in final fields set once by the constructor, with a
 * toString listing all three.
 */
package com.telvenia.radio.service.events;

/**
 * MetadataEvent
 */
public class MetadataEvent {

    public final String artist;
    public final String title;
    public final String coverUrl;

    public MetadataEvent(String artist, String title, String coverUrl) {
        this.artist = artist;
        this.title = title;
        this.coverUrl = coverUrl;
    }

    @Override
    public String toString() {
        // The constructor rejects no nulls, so any null field is printed as the text null.
        return "MetadataEvent{" +
                "artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }
}
