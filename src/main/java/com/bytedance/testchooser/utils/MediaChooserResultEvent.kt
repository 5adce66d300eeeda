/*
 * Carries the outcome of one media chooser session as a V3Event: result status, media type, counts
 * of loaded and selected items, load and MIME-check timings, and counts of items whose MIME type
 * differs, is unchecked or is invalid.
 */
package com.bytedance.testchooser.utils

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/**
 * Each SerializedName sets the key Gson writes for that field, independent of the Kotlin property
 * name.
 */
class MediaChooserResultEvent(
    @SerializedName("media_chooser_result_status") val resultStatus: String,
    @SerializedName("media_type") val mediaType: String,
    @SerializedName("media_count") val mediaCount: Int,
    @SerializedName("selected_count") val selectedCount: Int,
    @SerializedName("first_load_time") val firstLoadTime: Long,
    @SerializedName("update_mime_type_time") val updateMimeTypeTime: Long,
    @SerializedName("mime_type_diff_item_count") val mimeTypeDiffCount: Int,
    @SerializedName("mime_type_diff_item_count_in_result") val mimeTypeDiffCountInResult: Int,
    @SerializedName("has_mime_check_finished") val hasMimeCheckFinished: Int,
    @SerializedName("has_not_checked_mime_item_count") val hasNotCheckMimeItemCount: Int,
    @SerializedName("has_not_checked_mime_item_count_in_result") val hasNotCheckMimeItemCountInResult: Int,
    @SerializedName("invalid_item_count_in_result") val invalidItemCountInResult: Int
) : V3Event() {

    override fun getTagName(): String {
        return "buzz_media_chooser_result"
    }
}
