/*
 * Per-category extra settings, parsed by Gson from show_double_digg and parcelled as a single
 * byte: 1 for true, 0 for false. CREATOR rebuilds the object through the Parcel constructor.
 */
package com.ss.android.application.article.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Metadata for categories.
 */
public class CategoryConfigExtra implements Parcelable {

  @SerializedName("show_double_digg")
  public boolean enableDoubleTapToDigg;

  public CategoryConfigExtra() {
  }

  public static final Creator<CategoryConfigExtra> CREATOR = new Creator<CategoryConfigExtra>() {
    @Override
    public CategoryConfigExtra createFromParcel(Parcel in) {
      return new CategoryConfigExtra(in);
    }

    @Override
    public CategoryConfigExtra[] newArray(int size) {
      return new CategoryConfigExtra[size];
    }
  };

  public CategoryConfigExtra(Parcel in) {
    // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel; this
    // read must stay in step with that write.
    enableDoubleTapToDigg = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (enableDoubleTapToDigg ? 1 : 0));
  }
}
