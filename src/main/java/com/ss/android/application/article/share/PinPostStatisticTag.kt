/*
 * Statistics event that togglePin reports before sending the pin request; its tag name depends on
 * whether the post is being pinned or unpinned.
 */
package com.ss.android.application.article.share

import com.ss.android.framework.statistic.event.BaseEvent

class PinPostStatisticTag(private val helper: ArticleActionsHelper, private val pin: Boolean) : BaseEvent() {
    override fun getTagName(): String {
        if (pin) {
            return "homepage_pin_post";
        } else {
            return "homepage_unpin_post";
        }
    }
}
