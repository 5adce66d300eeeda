/*
 * Holds one page of the topic stream as Gson parses it from the server's data object; the
 * repository also builds instances by hand for failed pages and merged pages. equals, hashCode and
 * toString are written out over all seven properties, including the body-declared recentDatas. Two
 * instances are equal only when every list, id, flag and exception matches.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzTopic

class SuperTopicListDataResp(
    @SerializedName("forums")
    var datas: MutableList<BuzzTopic>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean? = null,
    @SerializedName("offset")
    var offset: Long? = null,
    recentDatas: List<BuzzTopic>? = null,
    @SerializedName("session_impr_id")
    var sessionImprId: Long? = null,
    @SerializedName("impr_id")
    var imprId: Long? = null,
    var exception: Exception? = null
) {
    // the recentDatas argument is ignored; the field always starts out null
    @SerializedName("recent_forums")
    var recentDatas: List<BuzzTopic>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuperTopicListDataResp) return false
        if (datas != other.datas) return false
        if (hasMore != other.hasMore) return false
        if (offset != other.offset) return false
        if (recentDatas != other.recentDatas) return false
        if (sessionImprId != other.sessionImprId) return false
        if (imprId != other.imprId) return false
        // Exceptions are compared with their own equals, so two failure pages holding different
        // exception objects are normally unequal.
        if (exception != other.exception) return false
        return true
    }

    override fun hashCode(): Int {
        // A null property adds 0, and each step multiplies by 31 before adding the next, so the
        // property order changes the result.
        var result = datas?.hashCode() ?: 0
        result = 31 * result + (hasMore?.hashCode() ?: 0)
        result = 31 * result + (offset?.hashCode() ?: 0)
        result = 31 * result + (recentDatas?.hashCode() ?: 0)
        result = 31 * result + (sessionImprId?.hashCode() ?: 0)
        result = 31 * result + (imprId?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SuperTopicListDataResp(datas=$datas, hasMore=$hasMore, offset=$offset, recentDatas=$recentDatas, sessionImprId=$sessionImprId, imprId=$imprId, exception=$exception)"
    }
}
