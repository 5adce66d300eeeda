/*
 * Event tagged add_account_result that carries the outcome string under the result key.
 */
package com.ss.android.buzz.switchaccount

import com.google.gson.annotations.SerializedName

class AddAccountResultEvent(
  @SerializedName("result")
  val result: String? = null
) :
  SwitchAccountEventBase() {
  override fun getTagName(): String {
    return "add_account_result"
  }
}
