package com.ss.android.buzz.inflate

import android.content.Context
import android.view.LayoutInflaterHooks
import android.view.View
import java.util.NoSuchElementException

/**
 * Removes the oldest pending preload for layoutId and returns its view, or null in these cases: no
 * deque exists, the deque is empty, the inflation is still running, or it failed. An unfinished
 * inflation is removed and lost. preloadCounts is decremented only when a view is actually
 * returned. The context is used only for debug name lookups.
 */
internal fun takePooledView(layoutId: Int, context: Context): View? {
    return try {
        InflatePreloader.viewPool[layoutId]?.removeFirst()?.getCompleted()
            ?.also {
                if (LayoutInflaterHooks.debugLogEnabled) {
                    ResourceNameCache.getResourceName(context, layoutId)
                }
                InflatePreloader.preloadCounts[layoutId] = (InflatePreloader.preloadCounts[layoutId] ?: 0) - 1
            }
    } catch (e: NoSuchElementException) {
        null
    } catch (e: IllegalStateException) {
        // The preloaded view was taken before its inflation completed.
        if (LayoutInflaterHooks.debugLogEnabled) {
            ResourceNameCache.getResourceName(context, layoutId)
        }
        null
    }
}
