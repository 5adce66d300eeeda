/*
 * Runnable that posts every card in the given list to the fragment as its own event, in list
 * order.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.buzz.feed.data.ArticleCardData

class CardListAdder(private val fragment: AbsFeedFragment, private val items: ArrayList<ArticleCardData>) :
        Runnable {
    override fun run() {
        for (d in items) {
            fragment.postEvent(d)
        }
    }
}
