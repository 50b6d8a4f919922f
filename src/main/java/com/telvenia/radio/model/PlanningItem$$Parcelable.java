/*
 * Wraps a PlanningItem so it can be written to and read from an Android Parcel. The item is stored
 * as a leading marker, -1 for null or 1 otherwise, followed by its six string fields. The Parcel
 * constructor reads the marker and, unless it is -1, rebuilds a new PlanningItem field by field,
 * and getParcel hands back the wrapped item.
 */
package com.telvenia.radio.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PlanningItem$$Parcelable implements Parcelable, ParcelWrapper<com.telvenia.radio.model.PlanningItem> {

  private com.telvenia.radio.model.PlanningItem planningItem;

  public PlanningItem$$Parcelable(Parcel parcel) {
    super();
    // A marker of -1 means a null item was written and no fields follow; any other value leads to
    // reading the six strings.
    com.telvenia.radio.model.PlanningItem planningItemValue = (parcel.readInt() == -1 ? null : readPlanningItem(parcel));
    planningItem = planningItemValue;
  }

  public PlanningItem$$Parcelable(com.telvenia.radio.model.PlanningItem planningItem) {
    this.planningItem = planningItem;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Writing only the -1 marker for null keeps the read side from consuming field values that
    // were never written.
    if (planningItem == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      writePlanningItem(planningItem, parcel, flags);
    }
  }

  /**
   * Reads image, thumbnail, hour_end, description, title and hour_start in exactly the order
   * writePlanningItem writes them; reordering either side alone shifts values into the wrong
   * fields.
   */
  private com.telvenia.radio.model.PlanningItem readPlanningItem(Parcel parcel) {
    com.telvenia.radio.model.PlanningItem planningItem = new com.telvenia.radio.model.PlanningItem();
    planningItem.image = parcel.readString();
    planningItem.thumbnail = parcel.readString();
    planningItem.hour_end = parcel.readString();
    planningItem.description = parcel.readString();
    planningItem.title = parcel.readString();
    planningItem.hour_start = parcel.readString();
    return planningItem;
  }

  private void writePlanningItem(com.telvenia.radio.model.PlanningItem planningItem, Parcel parcel, int flags) {
    parcel.writeString(planningItem.image);
    parcel.writeString(planningItem.thumbnail);
    parcel.writeString(planningItem.hour_end);
    parcel.writeString(planningItem.description);
    parcel.writeString(planningItem.title);
    parcel.writeString(planningItem.hour_start);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns the wrapped item, which is null when the parcel carried the -1 marker.
   */
  @Override
  public com.telvenia.radio.model.PlanningItem getParcel() {
    return planningItem;
  }

  /**
   * Android finds this CREATOR to rebuild the wrapper from a parcel through the Parcel
   * constructor.
   */
  public static final Creator$$0 CREATOR = new Creator$$0();

  public static final class Creator$$0 implements Parcelable.Creator<PlanningItem$$Parcelable> {
    @Override
    public PlanningItem$$Parcelable createFromParcel(Parcel parcel) {
      return new PlanningItem$$Parcelable(parcel);
    }

    @Override
    public PlanningItem$$Parcelable[] newArray(int size) {
      return new PlanningItem$$Parcelable[size];
    }
  }
}
