/*
 * Describes one browser item with fields mapped by Gson through the SerializedName keys;
 * MediaBrowserFragment reads originImageInfo for the cover image and videoInfo for the playback
 * URL.
 */
package com.bytedance.mediabrowser

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.BzImage

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; forceReBuild
 * has no serialized name.
 */
data class MediaItemData(
    @SerializedName("id")
    val media_ID: String = "",
    @SerializedName("group_id")
    val group_ID : Long = -2L,
    @SerializedName("media_type")    //需要标记下是image or Video
    var mediaType: MediaItemType = MediaItemType.IMAGE,
    @SerializedName("thumb_image")
    var thumbnailImageInfo: BzImage? = null,
    @SerializedName("origin_image")
    var originImageInfo: BzImage? = null,
    @SerializedName("behot_time")
    val behotTime: Long = 0L,
    @SerializedName("video")
    var videoInfo: BuzzVideo? = null,
    var forceReBuild: Boolean = false,
)
