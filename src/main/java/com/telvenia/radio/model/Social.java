/*
 * Carries a social link's icon code and URL as two strings through a Parcel.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Social link of a channel or view: a glyph icon ("fa-name" or "fa-name#rrggbb") and its URL.
 */
public class Social implements Parcelable {

    public String GlyphIcon;

    public String Url;

    /**
     * The platform finds this field by its name to recreate Social objects and arrays.
     */
    public static final Parcelable.Creator<Social> CREATOR = new Parcelable.Creator<Social>() {
        @Override
        public Social createFromParcel(Parcel source) {
            return new Social(source);
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Icon first, URL second; the Parcel constructor reads them back in this same order.
        dest.writeString(this.GlyphIcon);
        dest.writeString(this.Url);
    }

    public Social() {
    }

    protected Social(Parcel in) {
        this.GlyphIcon = in.readString();
        this.Url = in.readString();
    }

}
