/*
 * A page of search results parsed from JSON. The error field is transient, so Gson neither reads
 * nor writes it.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

class SearchResponse(
  @SerializedName("has_more") val hasMore: Boolean? = false,
  @SerializedName("offset") val offset: Int? = 0,
  @SerializedName("message") val message: String? = "",
  @SerializedName("rec_impr_id") val recImprId: Long? = 0,
  @SerializedName("query_id") val queryId: Long? = 0,
  @SerializedName("search_id") val searchId: Long? = 0,
  @SerializedName("items") val items: List<SearchEntity>? = null,
  @field:Transient val error: Exception? = null
) {
  /**
   * True only when message is "success" and there is no error; message "success" together with an
   * exception gives false.
   */
  val isSuccess: Boolean
    get() =
      (error == null && message == "success")
}
