/*
 * Abstract base for search result items, holding the type, impression id and search id read from
 * JSON.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

abstract class SearchEntity {
  @SerializedName("type")
  var type = 0

  @SerializedName("impr_id")
  var imprId: Long = 0L
  @SerializedName("search_id")
  var searchId: Long = 0L

  companion object {
  }
}
