/*
 * Gson model pairing a payload of type T, possibly null, with a version number.
 */
package com.ss.android.openplatform.model

import com.google.gson.annotations.SerializedName

class VersionedResponse<T>(
  version: Int = 0,
  data: T? = null,
) {
  @SerializedName("version") val version: Int = 0
  @SerializedName("data") val data: T? = null
}
