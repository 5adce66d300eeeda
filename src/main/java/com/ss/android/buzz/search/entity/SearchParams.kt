package com.ss.android.buzz.search.entity

class SearchParams(var keyword: String, val isSuggestion: Boolean = true, val searchEnterType: String
                   , val enableRecommend: Boolean = false, val searchTime: Long = 0) {

    /**
     * These are set after construction and start empty, zero or false.
     */
    var traceId = ""
    var timestamp = 0L
    var count = 0
    var isSelected = false
    /** A corrected search's original word and correction level (the general results send them). */
    var originKeyword = ""
    var correctLevel = 0
}
