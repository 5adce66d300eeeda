/*
 * Holds a Gson-parsed tip attached to an article: a numeric type and its message.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class ArticleTips {
    @SerializedName("tips_type")
    var tipType: Int = 0

    // 文案替换
    @SerializedName("message")
    var warningTip: String = ""

    companion object
}
