/*
 * Header and footer factory that has the fragment create the status view. It then copies that
 * view's text into the fragment's header holder before returning the view.
 */
package com.ss.android.buzz.feed.framework

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.feed.framework.headerfooter.HeaderFooterFactory
import com.ss.android.uilib.feed.status.FeedStatusController

class ViewHolderCreator(private val fragment: AbsFeedFragment) : HeaderFooterFactory {
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController {
        val holder = fragment.createViewHolder(inflater, parent)
        fragment.headerHolder.text = holder.text
        return holder
    }
}
