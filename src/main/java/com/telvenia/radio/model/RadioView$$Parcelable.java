/*
 * Wraps a RadioView so it can be written to and read from an Android Parcel, copying all 24 of its
 * fields by position. writeToParcel writes a leading marker, -1 for a null view or 1 otherwise,
 * then writeRadioView encodes the fields. The Parcel constructor checks the marker and
 * readRadioView decodes the fields in the same order into a new RadioView. Primitive booleans
 * become 1 or 0, nullable values and lists carry their own -1 null marker, and list elements go
 * through writeParcelable and readParcelable.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class RadioView$$Parcelable implements Parcelable, ParcelWrapper<com.telvenia.radio.model.RadioView> {

  private com.telvenia.radio.model.RadioView radioView;

  public RadioView$$Parcelable(Parcel parcel) {
    super();
    // A marker of -1 means the wrapped view was null and nothing else was written for it.
    com.telvenia.radio.model.RadioView radioViewValue = (parcel.readInt() == -1 ? null : readRadioView(parcel));
    radioView = radioViewValue;
  }

  public RadioView$$Parcelable(com.telvenia.radio.model.RadioView radioView) {
    this.radioView = radioView;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if (radioView == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writeRadioView(radioView, parcel, flags);
    }
  }

  private com.telvenia.radio.model.RadioView readRadioView(Parcel parcel) {
    com.telvenia.radio.model.RadioView radioView = new com.telvenia.radio.model.RadioView();
    // Primitive flags read as true only for 1; writeRadioView stores them as 1 or 0.
    radioView.IsDefault = parcel.readInt() == 1;
    radioView.ShowGrid = parcel.readInt() == 1;
    radioView.GlyphIcon = parcel.readString();
    radioView.ShowTitle = parcel.readInt() == 1;
    // A size of -1 restores a null list, while 0 gives an empty list, so null and empty survive
    // the round trip as distinct values.
    int size = parcel.readInt();
    java.util.List<com.telvenia.radio.model.Banner> list = size < 0 ? null : new java.util.ArrayList<com.telvenia.radio.model.Banner>();
    for (int i = 0; i < size; i++) {
      // Elements are read with this class's class loader, which readParcelable uses to find each
      // element's class.
      list.add((com.telvenia.radio.model.Banner)parcel.readParcelable(RadioView$$Parcelable.class.getClassLoader()));
    }
    radioView.Banners = list;
    int mobileAppViewId = parcel.readInt();
    // A negative marker means null and no value follows; otherwise the id is the next int, e.g. 1
    // then 42 restores 42.
    java.lang.Integer mobileAppViewIdCasted = mobileAppViewId < 0 ? null : parcel.readInt();
    radioView.MobileAppViewId = mobileAppViewIdCasted;
    int directLink = parcel.readInt();
    // Same marker scheme for the nullable Boolean: 1 then 0 restores false, and a lone -1 restores
    // null.
    java.lang.Boolean directLinkCasted = directLink < 0 ? null : parcel.readInt() == 1;
    radioView.DirectLink = directLinkCasted;
    radioView.PlanningUrl = parcel.readString();
    radioView.HomeUrl = parcel.readString();
    radioView.IsPodcast = parcel.readInt() == 1;
    radioView.HideThumbnail = parcel.readInt() == 1;
    radioView.StreamUrl = parcel.readString();
    radioView.Url = parcel.readString();
    int size1 = parcel.readInt();
    // Same size-prefixed scheme as Banners: -1 for null, otherwise that many GeoStream
    // parcelables.
    java.util.List<com.telvenia.radio.model.GeoStream> list1 = size1 < 0 ? null : new java.util.ArrayList<com.telvenia.radio.model.GeoStream>();
    for (int i = 0; i < size1; i++) {
      list1.add((com.telvenia.radio.model.GeoStream)parcel.readParcelable(RadioView$$Parcelable.class.getClassLoader()));
    }
    radioView.GeoStream = list1;
    radioView.IconUrl = parcel.readString();
    radioView.DefaultCoverImageUrl = parcel.readString();
    int size3 = parcel.readInt();
    java.util.List<com.telvenia.radio.model.Social> list2 = size3 < 0 ? null : new java.util.ArrayList<com.telvenia.radio.model.Social>();
    for (int i = 0; i < size3; i++) {
      list2.add((com.telvenia.radio.model.Social)parcel.readParcelable(RadioView$$Parcelable.class.getClassLoader()));
    }
    radioView.Socials = list2;
    int mobileAppThemeId = parcel.readInt();
    java.lang.Integer mobileAppThemeIdCasted = mobileAppThemeId < 0 ? null : parcel.readInt();
    radioView.MobileAppThemeId = mobileAppThemeIdCasted;
    radioView.Content = parcel.readString();
    radioView.ShowMenu = parcel.readInt() == 1;
    radioView.DefaultImageUrl = parcel.readString();
    radioView.ViewTitle = parcel.readString();
    radioView.ShowFirstFeed = parcel.readInt() == 1;
    radioView.ViewType = parcel.readString();
    return radioView;
  }

  /**
   * The write sequence must stay in step with readRadioView field for field, since each value is
   * found only by its position in the parcel.
   */
  private void writeRadioView(com.telvenia.radio.model.RadioView radioView, Parcel parcel, int flags) {
    parcel.writeInt(radioView.IsDefault? 1 : 0);
    parcel.writeInt(radioView.ShowGrid? 1 : 0);
    parcel.writeString(radioView.GlyphIcon);
    parcel.writeInt(radioView.ShowTitle? 1 : 0);
    // Lists are written as their size followed by each element, or a lone -1 for null.
    if (radioView.Banners == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(radioView.Banners.size());
      for (com.telvenia.radio.model.Banner v : radioView.Banners) {
        parcel.writeParcelable(v, flags);
      }
    }
    // Nullable Integer and Boolean values get a 1 marker before the value, or a lone -1, so null
    // is not confused with a stored number.
    if (radioView.MobileAppViewId == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      // Unboxed only after the null check above, so a null id never reaches writeInt.
      parcel.writeInt(radioView.MobileAppViewId);
    }
    if (radioView.DirectLink == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(radioView.DirectLink? 1 : 0);
    }
    parcel.writeString(radioView.PlanningUrl);
    parcel.writeString(radioView.HomeUrl);
    parcel.writeInt(radioView.IsPodcast? 1 : 0);
    parcel.writeInt(radioView.HideThumbnail? 1 : 0);
    parcel.writeString(radioView.StreamUrl);
    parcel.writeString(radioView.Url);
    if (radioView.GeoStream == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(radioView.GeoStream.size());
      for (com.telvenia.radio.model.GeoStream v : radioView.GeoStream) {
        // writeParcelable records each element's class before its contents, which readParcelable
        // needs to recreate it.
        parcel.writeParcelable(v, flags);
      }
    }
    parcel.writeString(radioView.IconUrl);
    parcel.writeString(radioView.DefaultCoverImageUrl);
    if (radioView.Socials == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(radioView.Socials.size());
      for (com.telvenia.radio.model.Social v : radioView.Socials) {
        parcel.writeParcelable(v, flags);
      }
    }
    if (radioView.MobileAppThemeId == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(radioView.MobileAppThemeId);
    }
    parcel.writeString(radioView.Content);
    parcel.writeInt(radioView.ShowMenu? 1 : 0);
    parcel.writeString(radioView.DefaultImageUrl);
    parcel.writeString(radioView.ViewTitle);
    parcel.writeInt(radioView.ShowFirstFeed? 1 : 0);
    parcel.writeString(radioView.ViewType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.telvenia.radio.model.RadioView getParcel() {
    // May be null when the parcel carried the -1 marker.
    return radioView;
  }

  /**
   * Android locates this CREATOR to rebuild the wrapper through the Parcel constructor.
   */
  public static final Creator$$1 CREATOR = new Creator$$1();

  public static final class Creator$$1 implements Parcelable.Creator<RadioView$$Parcelable> {
    @Override
    public RadioView$$Parcelable createFromParcel(Parcel parcel) {
      return new RadioView$$Parcelable(parcel);
    }

    @Override
    public RadioView$$Parcelable[] newArray(int size) {
      return new RadioView$$Parcelable[size];
    }
  }
}
