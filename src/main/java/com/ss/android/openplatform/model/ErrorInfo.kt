/*
 * Error payload serialized as error_code and description inside an authorization result.
 */
package com.ss.android.openplatform.model

import com.google.gson.annotations.SerializedName

class ErrorInfo(
  @SerializedName("error_code") val errorCode: Int,
  @SerializedName("description") val description: String,
)
