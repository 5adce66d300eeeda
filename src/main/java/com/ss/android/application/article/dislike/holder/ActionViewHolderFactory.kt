/*
 * Adapts DislikeViewHolderFactory to the FeedAdFactory interface, passing context, view type,
 * parent and listener straight through.
 */
package com.ss.android.application.article.dislike.holder

import android.content.Context
import android.view.ViewGroup
import com.ss.android.application.article.dislike.ui.ItemActionListener
import com.ss.android.application.services.FeedAdFactory
import com.ss.android.framework.statistic.event.SelectableItem

class ActionViewHolderFactory : FeedAdFactory {

    override fun createViewHolder(context: Context, viewType: Int, parent: ViewGroup, actionContext: ItemActionListener): DislikeViewHolder<SelectableItem> {
        return DislikeViewHolderFactory.createViewHolder(context, viewType, parent, actionContext)
    }

}
