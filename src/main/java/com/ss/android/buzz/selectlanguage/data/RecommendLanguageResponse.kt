package com.ss.android.buzz.selectlanguage.data

import com.google.gson.annotations.SerializedName

/**
 * Holds the parsed reply of the location language request: a status code, where the repository
 * treats 1 as success, and an optional language. Equality and hashing compare both fields.
 */
class RecommendLanguageResponse {
    @SerializedName("language")
    var language: String? = null

    @SerializedName("status")
    var status: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendLanguageResponse) return false

        if (status != other.status) return false
        if (language != other.language) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status
        result = 31 * result + (language?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecmdLangResp(status=$status, language=$language)"
    }
}
