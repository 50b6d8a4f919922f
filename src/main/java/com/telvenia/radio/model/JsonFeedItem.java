/*
 * One feed entry with text, image and media fields plus a list of videos, convertible to and from
 * an Android Parcel. writeToParcel writes the eight strings and then the video list, and the
 * Parcel constructor reads them back in that same order. CREATOR is how Android reaches that
 * constructor when rebuilding an item.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON API Feed item
 */

public class JsonFeedItem implements Parcelable {
    public String title;

    public String subtitle;

    public String short_description;

    public String description;

    public String thumbnail;

    public String image;

    public String media;

    public String link;

    /**
     * Initialized here so the Parcel constructor has a list for readTypedList to fill, and so a
     * new item has no videos rather than null.
     */
    public List<VideoItem> videos = new ArrayList<>();

    public static final Parcelable.Creator<JsonFeedItem> CREATOR = new Parcelable.Creator<JsonFeedItem>() {
        @Override
        public JsonFeedItem createFromParcel(Parcel source) {
            return new JsonFeedItem(source);
        }

        @Override
        public JsonFeedItem[] newArray(int size) {
            return new JsonFeedItem[size];
        }
    };

    public JsonFeedItem() {
    }

    protected JsonFeedItem(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.short_description = in.readString();
        this.description = in.readString();
        this.thumbnail = in.readString();
        this.image = in.readString();
        this.media = in.readString();
        this.link = in.readString();
        // Reads the list written by writeTypedList into the field's existing list, building each
        // VideoItem through its CREATOR.
        in.readTypedList(this.videos, VideoItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence must be mirrored in the Parcel constructor, since a parcel
        // carries values by position, not by name.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.short_description);
        dest.writeString(this.description);
        dest.writeString(this.thumbnail);
        dest.writeString(this.image);
        dest.writeString(this.media);
        dest.writeString(this.link);
        dest.writeTypedList(this.videos);
    }
}
