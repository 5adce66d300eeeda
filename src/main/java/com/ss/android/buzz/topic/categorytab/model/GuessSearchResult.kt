/*
 * Holds a guessed-search block from a JSON response: a count, a title, a line limit, an impression
 * id and a list of GuessSearchData queries, all set by Gson through the annotated fields.
 */
package com.ss.android.buzz.topic.categorytab.model

import com.google.gson.annotations.SerializedName

class GuessSearchResult(
        count: Int? = null,
        title: String? = null,
        maxLine: Int? = null,
        imprId: Long? = null,
        queries: List<GuessSearchData>? = null
)
{
    // The constructor arguments are not kept; every field starts as null.
    @SerializedName("count")
    var count: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("max_line")
    var maxLine: Int? = null

    @SerializedName("impr_id")
    var imprId: Long? = null

    @SerializedName("queries")
    var queries: List<GuessSearchData>? = null

    /**
     * queries is compared with List equality, which checks each pair of GuessSearchData in order
     * with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is GuessSearchResult
                && count == other.count
                && title == other.title
                && maxLine == other.maxLine
                && imprId == other.imprId
                && queries == other.queries)
    }

    /**
     * Each field's hash is folded in the same order that equals compares the fields, with null as
     * 0, so equal results hash alike.
     */
    override fun hashCode(): Int {
        var result = count?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (maxLine?.hashCode() ?: 0)
        result = 31 * result + (imprId?.hashCode() ?: 0)
        result = 31 * result + (queries?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BuzzGuessSearchResult(count=$count, title=$title, maxLine=$maxLine, imprId=$imprId, queries=$queries)"
    }


}
