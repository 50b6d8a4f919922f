/*
 * Holds a video's title and URL and makes them parcelable so the item can travel in intents and
 * bundles.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video attached to a JSON feed item.
 */
public class VideoItem implements Parcelable {

    public String title;

    public String url;

    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is title then url, matched by the Parcel constructor below; a null in either
        // survives the round trip.
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

}
