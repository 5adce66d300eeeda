/*
 * Inflates a batch of seven views of one layout on a background dispatcher and hands them out one
 * at a time by view type. preInflate stores the finished batch under TYPE_KINGKONG inside the lock
 * and replaces any earlier list. obtainView takes views from that list under the same lock. It
 * returns null while the batch is still inflating, after every view has been taken, or for any
 * other type.
 */
package com.ss.android.buzz.discover.view.preload

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.DiscoverFragment
import com.ss.android.buzz.discover.DiscoverViewType
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object DiscoverViewPreloader : DiscoverFragment.PreInflater {
    private const val DEFAULT_INFLATE_VIEW_COUNT_KINGKONG = 7
    private val lock = Any()
    private val viewPool: MutableMap<DiscoverViewType, MutableList<View>> = mutableMapOf()

    override fun preInflate(activity: Activity) {
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val kingkongViews = mutableListOf<View>()
            repeat(DEFAULT_INFLATE_VIEW_COUNT_KINGKONG) {
                val view = if (activity != null) {
                    // Passing a FrameLayout parent with attachToRoot false gives the root view
                    // layout params from that parent without adding the view to it.
                    LayoutInflater.from(FrameworkGlobals.application)
                        .inflate(R.layout.n1, FrameLayout(activity), false)
                } else {
                    LayoutInflater.from(FrameworkGlobals.application).inflate(R.layout.n1, null)
                }
                kingkongViews.add(view)
            }
            synchronized(lock) {
                viewPool[DiscoverViewType.TYPE_KINGKONG] = kingkongViews
            }
        }
    }

    fun obtainView(type: DiscoverViewType): View? {
        return synchronized(lock) {
            val viewTypeList = viewPool[type]
            if (viewTypeList.isNullOrEmpty()) {
                return null
            }

            // Removing the view from the pool means each pooled view is handed out once; for
            // example, seven calls drain the list and the eighth returns null.
            return@synchronized viewTypeList.removeAt(0)
        }
    }
}
