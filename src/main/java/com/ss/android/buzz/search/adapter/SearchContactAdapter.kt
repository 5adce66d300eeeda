/*
 * Binds the search list's contacts entry row. Each row is a BuzzSearchContactView built in code,
 * and binding only attaches a click listener, without reading the item. A click sends a stat
 * event, opens the contact friends route tagged as coming from search, hides the row's dot and
 * records in BuzzModelConfig that the dot has been shown.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.model.SearchContactItem
import com.ss.android.buzz.search.view.BuzzSearchContactView
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

/**
 * eventParamHelper is handed to the router on click, so the opened screen receives this list's
 * event parameters.
 */
class SearchContactAdapter(private val eventParamHelper: EventParams) : ItemViewBinder<SearchContactItem, GenericViewHolder>() {

    override fun onBindViewHolder(holder: GenericViewHolder, item: SearchContactItem) {
        // A fresh listener is set on every bind, replacing the one left from the view's earlier
        // use.
        holder.view.setOnClickListener(SearchContactClickListener(holder))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GenericViewHolder {
        val myView = BuzzSearchContactView(inflater.context).apply {
            // The view is built in code rather than inflated, so its layout params are set here:
            // full parent width, height wrapping the content.
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return GenericViewHolder(myView)
    }

    /**
     * Inner so that the click can read the adapter's eventParamHelper.
     */
    inner class SearchContactClickListener(private val holder: GenericViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            (BuzzStatEvents.FindContactsEntranceClickEvent("search")).sendEvent(
                holder.view.context
            )
            SmartRouter.buildRoute(holder.view.context, "//buzz/contact/friends")
                .withParam("extra_from", "search").withEventHelper(eventParamHelper).open()
            val itemView = holder.view
            // setContactDotVisible exists only on BuzzSearchContactView, so the view type is
            // checked before the call.
            if (itemView is BuzzSearchContactView) {
                itemView.setContactDotVisible(false)
            }
            // The flag is stored in the shared BuzzModelConfig, beyond the single view hidden
            // above.
            BuzzModelConfig.searchInContactDotHasShow.value = true
        }
    }
}
