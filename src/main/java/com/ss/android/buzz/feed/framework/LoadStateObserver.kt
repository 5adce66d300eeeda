/*
 * Observer that inserts each emitted batch of cards into the fragment at the position the update
 * carries.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.feed.framework.base.CardListUpdate

class LoadStateObserver(private val fragment: AbsFeedFragment) : Observer<CardListUpdate> {
    override fun onChanged(it: CardListUpdate) {
        fragment.insertCards(it.cardList, it.position)
    }
}
