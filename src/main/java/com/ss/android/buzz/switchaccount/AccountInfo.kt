/*
 * Carries one saved account's user id, name, avatar, auth info, locale, sub-languages and city,
 * read by Gson under each SerializedName key, with every field defaulted.
 */
package com.ss.android.buzz.switchaccount

import com.google.gson.annotations.SerializedName

class AccountInfo(
  @SerializedName("userId")
  var userId: Long = 0,

  @SerializedName("userName")
  var userName: String? = null,
  @SerializedName("avatarUrl")
  var avatarUrl: String? = null,
  @SerializedName("userAuthInfo")
  var userAuthInfo: String? = null,
  @SerializedName("locale")
  var locale: String? = null,
  @SerializedName("sub_languages")
  var subLanguages: List<String> = arrayListOf(),
  @SerializedName("city")
  var city: City? = null) {
}
