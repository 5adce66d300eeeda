/*
 * Serves as the base class for pager fragments and caches findViewById results by id. The cache is
 * cleared when the view is destroyed, so views from an old hierarchy are not returned. Subclasses
 * may override the empty page hooks.
 */
package com.ss.android.buzz.photoviewer

import android.view.View
import com.ss.android.buzz.base.BaseBuzzFragment

abstract class PhotoBaseFragment : BaseBuzzFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        // A cached null counts as a miss, so an id missing from the layout is looked up again on
        // every call.
        if (v == null) {
            val view = this.view

            if (view == null) {
                // Returns null without caching anything before the view exists.
                return null
            } else {
                v = view.findViewById<View>(id)
                viewCache!![id] = v
            }
        }
        return v
    }

    open fun onPageReady() {}
    open fun onFromWhere(fromWhere: String){}

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
