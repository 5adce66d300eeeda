/*
 * Wraps the label list parsed from the labels key.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class UserLabels(
    @SerializedName("labels")
    var labels: List<UserLabel>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserLabels) return false

        // List equality is ordered and element-wise through UserLabel.equals; two null lists are
        // equal.
        if (labels != other.labels) return false

        return true
    }

    override fun hashCode(): Int {
        return labels?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UserLabels(labels=$labels)"
    }

}
