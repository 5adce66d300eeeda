/*
 * Gson model of a header's id, its resource numbers and a tip flag, with value equality across all
 * five fields.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

/**
 * 构造参数不写入字段，字段值由反序列化填充
 */
class NotificationHeaderBean(
    id: Int? = null,
    titleRes: Int? = null,
    descRes: Int? = null,
    imageRes: Int? = null,
    showTips: Boolean? = null
) {
    /**
     * Filled from the JSON key content, not id.
     */
    @SerializedName("content")
    var id: Int? = null

    @SerializedName("titleRes")
    var titleRes: Int? = null

    @SerializedName("descRes")
    var descRes: Int? = null

    @SerializedName("imageRes")
    var imageRes: Int? = null

    @SerializedName("showTips")
    var showTips: Boolean? = null

    /**
     * An argument of any other type falls through to identity, which is then false; the fields
     * compare with ==, so two nulls match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is NotificationHeaderBean) id == other.id &&
                titleRes == other.titleRes &&
                descRes == other.descRes &&
                imageRes == other.imageRes &&
                showTips == other.showTips
        else this === other
    }

    /**
     * Nullable hashCode gives 0 for null: an instance with every field null hashes to 0, and one
     * with only id = 1 set gives 1 * 31^4 = 923521.
     */
    override fun hashCode() = (((id.hashCode() * 31 +
            titleRes.hashCode()) * 31 +
            descRes.hashCode()) * 31 +
            imageRes.hashCode()) * 31 +
            showTips.hashCode()

    override fun toString(): String {
        return "NotificationHeaderBean(id=$id, titleRes=$titleRes, descRes=$descRes, imageRes=$imageRes, showTips=$showTips)"
    }
}
