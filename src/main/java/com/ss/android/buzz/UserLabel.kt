/*
 * Gson model for one user label: its id, name, two URIs and an extra string, all nullable with
 * non-null defaults.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class UserLabel(
    @SerializedName("label_id")
    var labelId: Int? = 0,
    @SerializedName("label_name")
    var labelName: String? = "",
    @SerializedName("label_uri")
    var labelUri: String? = "",
    @SerializedName("action_uri")
    var actionUri: String? = "",
    @SerializedName("extra")
    var extra: String? = ""
) {

    /**
     * Equal only when all five properties match; a null from the server differs from the
     * empty-string default.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserLabel) return false

        if (labelId != other.labelId) return false
        if (labelName != other.labelName) return false
        if (labelUri != other.labelUri) return false
        if (actionUri != other.actionUri) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Chains the same five properties with a factor of 31, with null mapping to 0, so equal labels
     * hash alike and lists of them compare consistently in UserLabels.
     */
    override fun hashCode(): Int {
        var result = labelId?.hashCode() ?: 0
        result = 31 * result + (labelName?.hashCode() ?: 0)
        result = 31 * result + (labelUri?.hashCode() ?: 0)
        result = 31 * result + (actionUri?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserLabel(labelId=$labelId, labelName=$labelName, labelUri=$labelUri, actionUri=$actionUri, extra=$extra)"
    }

}
