/*
 * Generic JSON envelope pairing a message string with a data payload of type T.
 */
package com.ss.android.openplatform.model

import com.google.gson.annotations.SerializedName

class MessageResponse<T>(
  @SerializedName("message") val message: String,
  @SerializedName("data") val data: T,
)
