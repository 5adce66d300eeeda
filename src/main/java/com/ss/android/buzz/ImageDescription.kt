/*
 * Pairs an optional description text with an optional image, both parsed by Gson.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class ImageDescription(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image")
    val image: BzImage? = null
)
