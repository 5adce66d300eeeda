/*
 * Holds one guessed search query, filled by Gson from its JSON keys, with equality based on its
 * three fields.
 */
package com.ss.android.buzz.topic.categorytab.model

import com.google.gson.annotations.SerializedName

class GuessSearchData(id: Long? = null,
                      text: String? = null,
                      imprId: Long? = null)
{
    // The constructor arguments are not kept; every field starts as null.
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("impression_id")
    var imprId: Long? = null

    /**
     * Two instances are equal when id, text and imprId all match, with two nulls counting as a
     * match.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is GuessSearchData && id == other.id && text == other.text && imprId == other.imprId)
    }

    /**
     * A null field counts as 0, so an instance with all fields null hashes to 0; it uses the same
     * three fields as equals.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (imprId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BuzzGuessSearchData(id=$id, text=$text, imprId=$imprId)"
    }
}
