/*
 * Statistic event tagged rd_switch_account_db_error, carrying a type and error message under keys
 * type and error_msg.
 */
package com.ss.android.buzz.switchaccount

import com.google.gson.annotations.SerializedName

class RdSwitchAccountDbErrorEvent(
  @SerializedName("type")
  val type: String? = null,
  @SerializedName("error_msg")
  val errorMsg: String? = null
) :
  SwitchAccountStatisticBase() {
  override fun getTagName(): String {
    return "rd_switch_account_db_error"
  }
}
