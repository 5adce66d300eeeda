package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzUser

// The constructor argument is not stored; data starts as null.
class UserSuggestion(user: BuzzUser? = null) : SearchSuggestion() {
  /**
   * Read from the "data" key; stays null when the key is absent.
   */
  @SerializedName("data")
  var data: BuzzUser? = null
}
