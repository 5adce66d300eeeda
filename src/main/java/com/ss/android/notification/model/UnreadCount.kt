/*
 * Gson model holding one nullable unread count, read from the JSON key count.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

class UnreadCount (
    @SerializedName("count")
    var count: Int? = null
)
