/*
 * Named group of search-history suggestions, read from the JSON keys name and data.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

class HistoryGroup(
  @SerializedName("name") var name: String? = "",
  @SerializedName("data") var data: List<SearchSuggestion>? = null
)
