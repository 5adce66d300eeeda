/*
 * Binds StatusViewerData to StatusViewerHolder cards inflated from R.layout.je. Each card spans
 * the full width of a staggered grid. bindData also attaches one attach-state listener per item
 * view, which calls StatusViewerListener.onStateChanged with that card's data whenever the view is
 * attached to the window. A weak map keyed by view remembers the current listener, so rebinding a
 * recycled view replaces its listener.
 */
package com.ss.android.buzz.status.statusviewer.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.status.statusviewer.card.StatusViewerData
import com.ss.android.buzz.status.statusviewer.holder.StatusViewerHolder
import com.ss.android.buzz.status.statusviewer.listener.StatusViewerListener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import java.util.WeakHashMap

class StatusViewerAdapter(private val eventParamHelper: EventParams,
                          private val fragment: AbsFeedFragment,
                          private val viewerListener: StatusViewerListener
) : AbstractFeedCardBinder<StatusViewerData, StatusViewerHolder>() {
    override fun createHolder(inflater: LayoutInflater,
                             container: ViewGroup): StatusViewerHolder {
        return StatusViewerHolder(inflater.inflate(R.layout.je, container, false),
                eventParamHelper = eventParamHelper,
                fragment = fragment,
                callback = viewerListener)
    }

    /**
     * Weak keys let views that are no longer used be collected without being held by this map.
     */
    private val attachListeners = WeakHashMap<View, View.OnAttachStateChangeListener>()

    override fun bindData(viewHolder: StatusViewerHolder, item: StatusViewerData) {
        // Only a staggered grid gives layout params of this type. Under any other layout manager
        // the span setting is skipped.
        val lp = viewHolder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
        viewHolder.bind(item)
        // Each view's listener is tracked per view, so the one previously added to this view is
        // removed.
        attachListeners[viewHolder.itemView]?.let { viewHolder.itemView.removeOnAttachStateChangeListener(it) }
        // A new listener is created on every bind, so a recycled view reports the item it was
        // bound to most recently, not the first one.
        StatusViewerAttachListener(item).also {
            viewHolder.itemView.addOnAttachStateChangeListener(it)
            attachListeners[viewHolder.itemView] = it
        }
    }

    inner class StatusViewerAttachListener(private val data: StatusViewerData) :
            View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {

        }

        override fun onViewAttachedToWindow(v: View) {
            // Fires on every attach, including when a view scrolls back into sight, so the same
            // data can be reported more than once.
            viewerListener.onStateChanged(data)
        }
    }

    companion object {
    }
}
