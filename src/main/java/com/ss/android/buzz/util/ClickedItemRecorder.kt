package com.ss.android.buzz.util

import com.ss.android.buzz.BuzzArticle

/**
 * The items whose cover the user tapped, by group id (the last tap of each).
 */
object ClickedItemRecorder {
    private val clicked = LinkedHashMap<Long, BuzzArticle>()

    fun record(groupId: Long, article: BuzzArticle) {
        synchronized(clicked) {
            clicked.remove(groupId)
            clicked[groupId] = article
        }
    }
}
