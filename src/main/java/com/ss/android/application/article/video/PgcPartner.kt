/*
 * Holds three optional strings that Gson maps to description, enter_button and profile_url, and
 * gives the class value equality. Two partners are equal exactly when all three strings match,
 * with nulls included.
 */
package com.ss.android.application.article.video

import com.google.gson.annotations.SerializedName

internal class PgcPartner {
    @SerializedName("description")
    var description: String? = null

    @SerializedName("enter_button")
    var enterBtnText: String? = null

    @SerializedName("profile_url")
    var profileUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PgcPartner) {
            return false
        }

        if (this.description == other.description && this.enterBtnText == other.enterBtnText
            && this.profileUrl == other.profileUrl
        ) {
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        // Uses the same 31-multiplier mixing as a data class, and a null field counts as 0, so
        // equal objects get equal hashes.
        var result = description?.hashCode() ?: 0
        result = 31 * result + (enterBtnText?.hashCode() ?: 0)
        result = 31 * result + (profileUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PgcPartner(description=$description, enterBtnText=$enterBtnText, profileUrl=$profileUrl)"
    }
}
