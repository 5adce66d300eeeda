/*
 * Wraps the recommended-user list under the JSON key "follow_recommends_list" and carries it
 * through a Parcel. Only that list is parceled: writeTypedList writes it and createTypedArrayList
 * rebuilds it with RecommendUserItemModel.CREATOR, so each item follows that subclass's own parcel
 * order.
 */
package com.ss.android.bean.nativeprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendFollowModel implements Parcelable, Serializable {
   public static final Creator<RecommendFollowModel> CREATOR = new Creator() {
      @Override
      public final Object[] newArray(int size) {
         return new RecommendFollowModel[size];
      }

      @Override
      public final Object createFromParcel(Parcel source) {
         return new RecommendFollowModel(source);
      }
   };
   @SerializedName("follow_recommends_list")
   public List<RecommendUserItemModel> follow_recommends_list;
   /**
    * groupId and mediaId are not parceled, so a rebuilt copy has 0 in both.
    */
   public long groupId;
   public long mediaId;

   public RecommendFollowModel() {
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public List<RecommendUserItemModel> getFollowRecommendsList() {
      return this.follow_recommends_list;
   }

   public RecommendFollowModel(Parcel parcel) {
      this.follow_recommends_list = parcel.createTypedArrayList(RecommendUserItemModel.CREATOR);
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeTypedList(this.follow_recommends_list);
   }
}
