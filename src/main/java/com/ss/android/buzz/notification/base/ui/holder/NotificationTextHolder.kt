/*
 * Provides a RecyclerView holder for a row inflated from R.layout.r6 whose child views are looked
 * up through itemView and then kept in a per-holder id map.
 */
package com.ss.android.buzz.notification.base.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import kotlinx.android.extensions.LayoutContainer

class NotificationTextHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.r6, parent, false)), LayoutContainer {

    private var viewCache: java.util.HashMap<Int, View?>? = null

    override val containerView: View?
        get() = itemView

    /**
     * First call creates the map; each later lookup checks it before calling findViewById, caching
     * only views that exist, so an id the row lacks is searched for on every request.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.let {
            if (viewCache == null) {
                viewCache = java.util.HashMap<Int, View?>()
            }
            viewCache?.get(resId) ?: containerView?.findViewById<View>(resId)?.also {
                viewCache?.set(resId, it)
            }
        }
    }
}
