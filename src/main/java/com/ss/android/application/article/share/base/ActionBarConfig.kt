/*
 * Collects share channels in an insertion-ordered set through chained add calls. Each add takes a
 * channel from ShareItemRegistry, either directly or through ShareActionFactory, and sometimes
 * sets its title and color resources on the way. Every add returns the same instance, so calls can
 * be chained, and getChannels copies the set into a list in insertion order.
 */
package com.ss.android.application.article.share.base

import app.buzz.share.lite.R
import com.ss.android.application.article.share.ShareItemRegistry
import com.ss.android.detailaction.ShareChannel

class ActionBarConfig {
    /**
     * A LinkedHashSet keeps first-insertion order and skips any add that equals an element already
     * present under ShareChannel equality.
     */
    val actions: MutableSet<ShareChannel> = LinkedHashSet()

    fun addItem21() = this.apply {
        actions += ShareActionFactory.item21()
    }

    fun addItem10() = this.apply {
        actions += ShareActionFactory.item10()
    }

    fun addItem11() = this.apply {
        actions += ShareActionFactory.item11()
    }

    fun addItem32() = this.apply {
        actions += ShareActionFactory.item32()
    }

    fun addItem9() = this.apply {
        actions += ShareActionFactory.item9()
    }

    fun addItem24() = this.apply {
        actions += ShareItemRegistry.getItem(24).apply { titleRes = R.drawable.j6 }
    }

    fun addItem19() = this.apply {
        actions += ShareItemRegistry.getItem(19).apply {
            titleRes = R.drawable.j6
            colorRes = R.drawable.oa
        }
    }

    fun addItem28() = this.apply {
        actions += ShareItemRegistry.getItem(28)
    }

    fun getChannels() = actions.toList()
}
