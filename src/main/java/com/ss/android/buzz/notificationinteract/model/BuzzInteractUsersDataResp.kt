/*
 * Gson response body for interaction notifications: the notification list, a has-more flag and two
 * time bounds come from JSON, while nextCursor and exception carry no annotation.
 */
package com.ss.android.buzz.notificationinteract.model

import com.google.gson.annotations.SerializedName

data class BuzzInteractUsersDataResp(
    @SerializedName("data")
    var notifications: List<InteractNotification>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean? = false,
    @SerializedName("max_behot_time")
    var maxBehotTime: Long? = 0,
    @SerializedName("min_behot_time")
    var minBehotTime: Long? = 0,
    var nextCursor: Long? = 0,
    var exception: Exception? = null
)
