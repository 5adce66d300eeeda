/*
 * Gson-mapped page of notifications with cursor and behot-time bounds; has_more defaults to true,
 * which the presenter turns into a loading footer.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

class NotificationPage(

    @SerializedName("data")
    var notifications: List<NotificationBean>? = null,
    @SerializedName("has_more")
    var has_more: Boolean = true,

    @SerializedName("cursor")
    var cursor: Long? = null,

    @SerializedName("max_behot_time")
    var mMaxBehotTime: Long? = null,

    @SerializedName("max_cursor")
    var max_cursor: Long? = null,

    @SerializedName("min_behot_time")
    var mMinBehotTime: Long? = null,

    @SerializedName("min_cursor")
    var min_cursor: Long? = null
)
