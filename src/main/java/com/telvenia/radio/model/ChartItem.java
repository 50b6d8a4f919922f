/*
 * Plain holder of one chart row that Android can flatten into a Parcel and rebuild field by field.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a chart: position, artist, title, trend ("+3", "-2" or other) and its media.
 */
public class ChartItem implements Parcelable {

    public int position;

    public String title;

    public String artist;

    public String trend;

    public String image;

    public String artwork;

    public String media;

    /**
     * CREATOR is the static factory the platform looks up by name to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<ChartItem> CREATOR = new Parcelable.Creator<ChartItem>() {
        @Override
        public ChartItem createFromParcel(Parcel source) {
            return new ChartItem(source);
        }

        @Override
        public ChartItem[] newArray(int size) {
            return new ChartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An int first, then six strings; the Parcel constructor must read them in exactly this
        // order, or values land in the wrong fields.
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.trend);
        dest.writeString(this.image);
        dest.writeString(this.artwork);
        dest.writeString(this.media);
    }

    public ChartItem() {
    }

    /**
     * Mirror of writeToParcel; adding a field means adding it at the same place in both.
     */
    protected ChartItem(Parcel in) {
        this.position = in.readInt();
        this.title = in.readString();
        this.artist = in.readString();
        this.trend = in.readString();
        this.image = in.readString();
        this.artwork = in.readString();
        this.media = in.readString();
    }

}
