package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

// The constructor argument is not stored; data starts as null.
class WordSuggestion(text: String? = null) : SearchSuggestion() {
  /**
   * Read from the "data" key; stays null when the key is absent.
   */
  @SerializedName("data")
  var data: String? = null
}
