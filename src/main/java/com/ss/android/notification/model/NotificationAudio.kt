/*
 * Gson model for one audio entry; every parameter has a default, so Kotlin also emits a
 * no-argument constructor, and Gson fills the three fields by their serialized names.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

/**
 * content_media中audio_list的音频数据
 * 构造参数不写入字段，字段值由反序列化填充
 */
class NotificationAudio(
    id: String? = null,
    duration: Long? = null,
    url_list: List<String>? = null
) {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("duration")
    var duration: Long? = null

    @SerializedName("url_list")
    var url_list: List<String>? = null
}
