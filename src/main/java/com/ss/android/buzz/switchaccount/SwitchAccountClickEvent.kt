/*
 * Event tagged switch_account_click that carries the clicked position under the position key.
 */
package com.ss.android.buzz.switchaccount

import com.google.gson.annotations.SerializedName

class SwitchAccountClickEvent(
  @SerializedName("position")
  val position: String? = null
) :
  SwitchAccountEventBase() {
  override fun getTagName(): String {
    return "switch_account_click"
  }
}
