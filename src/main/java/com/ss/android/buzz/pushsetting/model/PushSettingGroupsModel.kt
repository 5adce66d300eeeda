/*
 * Holds the server's "notification_sections" groups after Gson parsing, plus any exception raised
 * while fetching them.
 */
package com.ss.android.buzz.pushsetting.model

import com.google.gson.annotations.SerializedName

class PushSettingGroupsModel(
    list: List<PushSettingGroup>? = null,
    error: Exception? = null
) {

    @SerializedName("notification_sections")
    var notificationSettings: List<PushSettingGroup>? = null

    var error: Exception? = error
}
