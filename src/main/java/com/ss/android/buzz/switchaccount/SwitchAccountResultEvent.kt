/*
 * Statistic event reporting a switch result string and an account count under the
 * switch_account_result tag.
 */
package com.ss.android.buzz.switchaccount

import com.google.gson.annotations.SerializedName

class SwitchAccountResultEvent constructor(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("account_count")
    val accountCount: Int = 0
): SwitchAccountEventBase() {

    override fun getTagName(): String {
        return "switch_account_result"
    }
}
