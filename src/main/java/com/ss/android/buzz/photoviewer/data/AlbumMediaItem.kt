/*
 * Maps one album entry, either an image or a video, from JSON fields named by Gson annotations,
 * keeping the display image alongside optional original-size image and video data.
 */
package com.ss.android.buzz.photoviewer.data

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.BzImage

data class AlbumMediaItem(
    @SerializedName("id")
    val media_ID: String = "",
    @SerializedName("group_id")
    val group_ID: Long = -2,
    @SerializedName("item_id")
    val item_ID: Long = -2,
    @SerializedName("article_class") // article_class means mediaType
    val mediaType: AlbumMediaType = AlbumMediaType.IMAGE,
    @SerializedName("image")
    val imageInfo: BzImage,
    @SerializedName("origin_image")
    val originImageInfo: BzImage? = null,
    @SerializedName("behot_time")
    val behotTime: Long = 0,
    @SerializedName("video")
    val videoInfo: BuzzVideo? = null,
    var forceReBuild: Boolean = false
)
