/*
 * Supplies inviter rows to a multitype list, building each row's BuzzSearchInviterView in code.
 * Binding acts only when the holder's view is a BuzzSearchInviterView. In that case it derives an
 * EventParams from eventParamHelper under the search fragment's class name and looks up the first
 * registered ConfigMarker service.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.search.BuzzSearchFragment
import com.ss.android.buzz.search.model.SearchInviter
import com.ss.android.buzz.search.view.BuzzSearchInviterView
import com.ss.android.buzz.ug.config.marker.ConfigMarker
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds SearchInviter rows to a BuzzSearchInviterView that fills the parent's width and wraps its
 * content in height.
 */
class SearchInviterViewBinder(
    val eventParamHelper: EventParams
) : ItemViewBinder<SearchInviter, GenericViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GenericViewHolder {
        val realView = BuzzSearchInviterView(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
        return GenericViewHolder(realView)
    }

    override fun onBindViewHolder(holder: GenericViewHolder, item: SearchInviter) {
        // The type check means a holder whose view is of another type is left alone rather than
        // failing a cast.
        if (holder.view is BuzzSearchInviterView) {
            EventParams(eventParamHelper, BuzzSearchFragment::class.java.name).apply {
                ServiceRegistry.getFirst(ConfigMarker::class.java)
            }
        }
    }
}
