/*
 * Gson model holding a thumbnail URL and an audio list; the fields are val with no setter, so they
 * get values only through Gson's reflective field writes.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

/**
 * 通知附带的多媒体数据 (content_media)
 * 构造参数不写入字段，字段值由反序列化填充
 */
class NotificationAudioMedia(
    ref_thumb_url: String? = null,
    audio_list: List<NotificationAudio>? = null
) {
    @SerializedName("ref_thumb_url")
    val ref_thumb_url: String? = null
    @SerializedName("audio_list")
    val audio_list: List<NotificationAudio>? = null
}
