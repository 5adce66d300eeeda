/*
 * Holds a topic's name and description, read from JSON keys of the same names.
 */
package com.ss.android.buzz.comment.model

import com.google.gson.annotations.SerializedName

class TopicInfo(
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
)
