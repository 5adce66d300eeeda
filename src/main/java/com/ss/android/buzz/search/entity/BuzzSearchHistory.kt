/*
 * A search history entry of query text and optional creation time, compared by value: two entries
 * are equal only when both text and createTime match.
 */
package com.ss.android.buzz.search.entity

class BuzzSearchHistory(var text: String, var createTime: Long?) {

    override fun toString(): String {
        return "BuzzSearchHistoryBean(text=$text, create_time=$createTime)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is BuzzSearchHistory) {
            if (this.text == other.text && this.createTime == other.createTime) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // A null createTime adds 0, keeping hashCode consistent with equals.
        result = 31 * result + (createTime?.hashCode() ?: 0)
        return result
    }
}
