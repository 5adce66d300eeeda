/*
 * Open base for search suggestions parsed from JSON, sharing id, text, type and recommendation
 * fields; each subclass adds a data field of its own type.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

open class SearchSuggestion(
  @SerializedName("id") var id: Long? = 0,
  @SerializedName("text") var text: String? = "",
  @SerializedName("type") var type: Int? = 0,
  recType: Int = 1,
  @SerializedName("rec_type_content") var recTypeContent: String? = "",
  createType: Int = 0,
  highLightList: List<HighlightRange>? = null
) : SearchResponseBase() {
  // These start at fixed values; the matching constructor arguments are not stored.
  @SerializedName("rec_type") var recType: Int = 1
  @SerializedName("create_type") var createType: Int = 0
  /**
   * Stays null when the JSON has no highlight_pos_list; each HighlightRange marks one span.
   */
  @SerializedName("highlight_pos_list") var highLightList: List<HighlightRange>? = null
}
