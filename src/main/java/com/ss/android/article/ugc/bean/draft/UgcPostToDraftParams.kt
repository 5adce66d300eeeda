/*
 * Carries a typePost string and an IUgcDraftParams payload, with Gson JSON keys and Android Parcel
 * support. writeToParcel stores the string and then the payload. The nested creator restores both
 * in that order. equals and hashCode compare and combine the two fields, so two instances built
 * from the same values are interchangeable as map keys.
 */
package com.ss.android.article.ugc.bean.draft

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.article.ugc.bean.IUgcDraftParams

class UgcPostToDraftParams(
  @SerializedName("type_post") val typePost: String,
  @SerializedName("to_post_params") val toPostParams: IUgcDraftParams
): Parcelable {

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UgcPostToDraftParams) return false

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
    return "UgcPostToDraftParams(typePost=$typePost, toPostParams=$toPostParams)"
  }

  /**
   * createFromParcel reads in exactly this sequence, so both methods must change together.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(typePost)
    dest.writeParcelable(toPostParams, flags)
  }

  companion object {
    /**
     * Without JvmField the creator would sit behind a getter instead of the static field that
     * Parcelable lookup expects.
     */
    @JvmField
    val CREATOR = UgcPostToDraftParamsCreator()
  }

  class UgcPostToDraftParamsCreator: Parcelable.Creator<UgcPostToDraftParams> {
    override fun newArray(size: Int): Array<UgcPostToDraftParams?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(source: Parcel): UgcPostToDraftParams {
      // The payload is loaded with this class's class loader. A null string or payload in the
      // parcel makes the matching !! throw.
      return UgcPostToDraftParams(source.readString()!!, source.readParcelable<IUgcDraftParams>(UgcPostToDraftParams::class.java.classLoader)!!)
    }
  }
}
