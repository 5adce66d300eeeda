/*
 * Recommended-user entry that extends the profile model with a second avatar field read from the
 * "avatar_url" key.
 */
package com.ss.android.bean.nativeprofile;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RecommendUserItemModel extends ProfileInfoModel {
   /**
    * Hides the parent's mAvatarUrl, which still holds the "icon_url" value; the two are read from
    * different keys.
    */
   @SerializedName("avatar_url")
   public String mAvatarUrl;
   public static final Creator<RecommendUserItemModel> CREATOR = new Creator() {
      @Override
      public final Object[] newArray(int size) {
         return new RecommendUserItemModel[size];
      }

      @Override
      public final Object createFromParcel(Parcel source) {
         return new RecommendUserItemModel(source);
      }
   };

   public RecommendUserItemModel() {
   }

   @Override
   public String getAvatarUrl() {
      // Prefers the parent's icon_url value and falls back to this field only when that one is
      // null or empty.
      return !TextUtils.isEmpty(super.getAvatarUrl()) ? super.getAvatarUrl() : this.mAvatarUrl;
   }

   @Override
   public void setAvatarUrl(String avatarUrl) {
      // Sets both fields, so either source yields the same avatar afterwards.
      super.setAvatarUrl(avatarUrl);
      this.mAvatarUrl = avatarUrl;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Reads every base field first and then this one, matching the order of writeToParcel below.
    */
   public RecommendUserItemModel(Parcel parcel) {
      super(parcel);
      this.mAvatarUrl = parcel.readString();
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeString(this.mAvatarUrl);
   }
}
