/*
 * List of suggestions parsed from JSON, with a message, a suggestion search id and an impression
 * id held as a string.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

class SuggestResponse(
  @SerializedName("message") var message: String = "",
  @SerializedName("sug_search_id") var sugSearchId: Long? = 0,
  @SerializedName("sugs") var sugs: List<SearchSuggestion>? = null,
  @SerializedName("impr_id") var imprId: String? = ""
)
