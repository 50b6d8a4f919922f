/*
 * Holds the two strings of a banner and carries them across a Parcel so it can travel in intents
 * and bundles.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner image of a channel or view, opening its link when tapped.
 */
public class Banner implements Parcelable {

    public String ImageUrl;

    public String Url;

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor, which reads the values back in the same
        // sequence; either may be null.
        dest.writeString(this.ImageUrl);
        dest.writeString(this.Url);
    }

    public Banner() {
    }

    protected Banner(Parcel in) {
        this.ImageUrl = in.readString();
        this.Url = in.readString();
    }

}
