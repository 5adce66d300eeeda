package com.ss.android.buzz.photoviewer.data

import com.google.gson.annotations.SerializedName

/**
 * Kind of one album entry, read from its article_class: "Video" entries play, every other class
 * is shown as an image.
 */
enum class AlbumMediaType {
    @SerializedName(value = "Image", alternate = ["Gallery", "image", "gallery"])
    IMAGE,

    @SerializedName(value = "Video", alternate = ["video"])
    VIDEO
}
