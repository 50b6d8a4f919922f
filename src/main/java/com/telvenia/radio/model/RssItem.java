/*
 * Holds one RSS feed entry as plain strings and can be passed between Android components as a
 * Parcelable. The publication date is reformatted when it is set, and the other fields are stored
 * as given. Parcelling writes all ten fields as one string array in a fixed index order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RssItem implements Parcelable {

	private String AUTHOR;
	private String CATEGORY;
	private String COMMENTS;
	private String DESCRIPTION;
	private String ENCLOSURE;
	private String GUID;
	private String LINK;
	private String PUBDATE;
	private String SOURCE;
	private String TITLE;
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public RssItem() {
		
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getLINK() {
		return LINK;
	}

	public void setLINK(String lINK) {
		LINK = lINK;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getAUTHOR() {
		return AUTHOR;
	}

	public void setAUTHOR(String aUTHOR) {
		AUTHOR = aUTHOR;
	}

	public String getCATEGORY() {
		return CATEGORY;
	}

	public void setCATEGORY(String cATEGORY) {
		CATEGORY = cATEGORY;
	}

	public String getCOMMENTS() {
		return COMMENTS;
	}

	public void setCOMMENTS(String cOMMENTS) {
		COMMENTS = cOMMENTS;
	}

	public String getENCLOSURE() {
		return ENCLOSURE;
	}

	public void setENCLOSURE(String eNCLOSURE) {
		ENCLOSURE = eNCLOSURE;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		GUID = gUID;
	}
	
	public String getPUBDATE() {
		return PUBDATE;
	}
	
	/**
	 * Parses an English-locale RFC 822 style date such as a weekday, day, month name, year, time
	 * and zone offset, and stores it as day/month/year hour:minute in the default time zone.
	 */
	public void setPUBDATE(String pUBDATE) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        try {
            Date date = formatter.parse(pUBDATE);
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);
            PUBDATE = formatter2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            PUBDATE = pUBDATE;
        }
	}

	public String getSOURCE() {
		return SOURCE;
	}

	public void setSOURCE(String sOURCE) {
		SOURCE = sOURCE;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

        // The index order must stay in step with the Parcel constructor, or fields will be swapped
        // when the item is rebuilt.
        String[] data = new String[10];
        
        data[0] = AUTHOR;
        data[1] = CATEGORY;
        data[2] = COMMENTS;
        data[3] = DESCRIPTION;
        data[4] = ENCLOSURE;
        data[5] = GUID;
        data[6] = LINK;
        data[7] = PUBDATE;
        data[8] = SOURCE;
        data[9] = TITLE;
        dest.writeStringArray(data);
	}
	
    /**
     * Assigns fields directly rather than through the setters, so the already formatted date is
     * not parsed again. The array length must equal the ten entries that writeToParcel wrote.
     */
    public RssItem(Parcel in) {
        String[] data = new String[10];
        
        in.readStringArray(data);
        
        this.AUTHOR = data[0];
        this.CATEGORY = data[1];
        this.COMMENTS = data[2];
        this.DESCRIPTION = data[3];
        this.ENCLOSURE = data[4];
        this.GUID = data[5];
        this.LINK = data[6];
        this.PUBDATE = data[7];
        this.SOURCE = data[8];
        this.TITLE = data[9];
    }

    
    /**
     * Android uses this to rebuild items from a Parcel and to size typed arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RssItem createFromParcel(Parcel in) {
            return new RssItem(in);
        }
 
        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };
}
