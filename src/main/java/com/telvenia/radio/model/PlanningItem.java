/*
 * A schedule entry of six strings, carried through a Parcel by PlanningItem$$Parcelable, which
 * copies each field.
 */
package com.telvenia.radio.model;

import org.parceler.Parcel;

@Parcel
public class PlanningItem {

    public String image;

    public String thumbnail;

    public String hour_end;

    public String description;

    public String title;

    public String hour_start;

}
