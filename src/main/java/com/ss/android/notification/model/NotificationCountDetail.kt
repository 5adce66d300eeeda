/*
 * Gson model for one category's count that can also travel as a BaseNotificationEvent. The JSON
 * key list_id fills the property named type, and the five constructor properties are stored when
 * built in code.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

/**
 * 构造参数link与msg_id不写入字段，这两个字段值由反序列化填充
 */
class NotificationCountDetail(
    @SerializedName("list_id")
    var type: Int? = null,
    @SerializedName("count")
    var count: Int? = null,
    @SerializedName("sub_count")
    var subCount: Int? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("timestamp")
    var timestamp: Long? = null,
    link: String? = null,
    msg_id: Long? = null
) : BaseNotificationEvent() {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("msg_id")
    var msg_id: Long? = null
}
