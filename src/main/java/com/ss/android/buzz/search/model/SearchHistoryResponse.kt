/*
 * One page of grouped search history, with has_more and offset values for paging and an optional
 * error.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

class SearchHistoryResponse(
  @SerializedName("history") var history: List<HistoryGroup>? = null,
  @SerializedName("has_more") var hasMore: Boolean? = false,
  @SerializedName("offset") var offset: Int? = 0,
  val error: Exception? = null
)
