/*
 * Pairs a typePost string with an IUgcDraftParams payload so the pair can be mapped by Gson and
 * passed through an Android Parcel. writeToParcel writes the string first and then the payload.
 * The nested creator reads them back in that same order. Equality and hashing both use the two
 * fields.
 */
package com.ss.android.article.ugc.bean.draft

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.article.ugc.bean.IUgcDraftParams

class UgcDraftToPostParams(
  @SerializedName("type_post") val typePost: String,
  @SerializedName("to_post_params") val toPostParams: IUgcDraftParams
): Parcelable {

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UgcDraftToPostParams) return false

    if (typePost != other.typePost) return false
    if (toPostParams != other.toPostParams) return false

    return true
  }

  override fun hashCode(): Int {
    var result = typePost.hashCode()
    result = 31 * result + toPostParams.hashCode()
    return result
  }

  override fun toString(): String {
    return "UgcDraftToPostParams(typePost=$typePost, toPostParams=$toPostParams)"
  }

  /**
   * The write order here is the contract that createFromParcel depends on; reordering either side
   * would misread the data.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(typePost)
    dest.writeParcelable(toPostParams, flags)
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static Java field, which is where the Parcelable machinery
     * looks for the creator.
     */
    @JvmField
    val CREATOR = UgcDraftToPostParamsCreator()
  }

  class UgcDraftToPostParamsCreator: Parcelable.Creator<UgcDraftToPostParams> {
    override fun newArray(size: Int): Array<UgcDraftToPostParams?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(source: Parcel): UgcDraftToPostParams {
      // readString and readParcelable return null for a slot written as null, so either !! throws
      // rather than building a half-empty object.
      return UgcDraftToPostParams(source.readString()!!, source.readParcelable<IUgcDraftParams>(UgcDraftToPostParams::class.java.classLoader)!!)
    }
  }
}
