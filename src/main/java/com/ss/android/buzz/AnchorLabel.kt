/*
 * Carries a label's id and text as parsed by Gson, with value equality over both fields, so labels
 * with the same id and text compare equal and hash alike.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

// 相关标签
class AnchorLabel {
    @SerializedName("label_id")
    var labelId: String? = null

    @SerializedName("label_text")
    var labelText: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnchorLabel) return false

        if (labelId != other.labelId) return false
        if (labelText != other.labelText) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so a label with both fields null hashes to 0.
        var result = labelId?.hashCode() ?: 0
        result = 31 * result + (labelText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnchorLabel(labelId=$labelId, labelText=$labelText)"
    }


}
