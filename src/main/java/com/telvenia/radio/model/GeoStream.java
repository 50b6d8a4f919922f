/*
 * A stream URL with its location and id, made Parcelable so it can be written to an Android
 * Parcel, as RadioView$$Parcelable does for its GeoStream list.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoStream implements Parcelable {

    public int MobileAppGeoStreamId;

    public String StreamUrl;

    public String Location;

    /**
     * Android rebuilds instances from a parcel through this CREATOR, which delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<GeoStream> CREATOR = new Parcelable.Creator<GeoStream>() {
        @Override
        public GeoStream createFromParcel(Parcel source) {
            return new GeoStream(source);
        }

        @Override
        public GeoStream[] newArray(int size) {
            return new GeoStream[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, URL and location must match the reads in the Parcel constructor
        // exactly, or values land in the wrong fields.
        dest.writeInt(this.MobileAppGeoStreamId);
        dest.writeString(this.StreamUrl);
        dest.writeString(this.Location);
    }

    public GeoStream() {
    }

    protected GeoStream(Parcel in) {
        this.MobileAppGeoStreamId = in.readInt();
        this.StreamUrl = in.readString();
        this.Location = in.readString();
    }

}
