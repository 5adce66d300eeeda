/*
 * Supplies ImageMultiImageViewItem cells, reusing before creating. obtain takes the first item in
 * cachedItems, then one from the shared ViewCache (counted as a hit), and only then builds a new
 * one (counted as a miss). Every item it returns has its drawable cleared first.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.uilib.tablayout.widget.ViewCache
import com.ss.android.utils.kit.LogConfig

/**
 * 图文图片视图池
 */
class ImageItemPool(private val context: Context) {

    /**
     * obtain removes from index 0, so items come back out in the order they were added.
     */
    val cachedItems = mutableListOf<ImageMultiImageViewItem>()

    fun obtain(): ImageMultiImageViewItem {
        // Falls back to the shared recycled view pool, then to a new instance
        val item = if (cachedItems.size > 0) cachedItems.removeAt(0)
        else {
            val pooled = ViewCache.get(ImageMultiImageViewItem::class.java)
            if (pooled != null) {
                LogConfig.isLoggable()
                ViewCache.stats.hitCount.incrementAndGet()
                pooled as ImageMultiImageViewItem
            } else {
                val created = ImageMultiImageViewItem(context)
                ViewCache.stats.missCount.incrementAndGet()
                LogConfig.isLoggable()
                created
            }
        }


        item.imageView.apply {
            setImageDrawable(null)
            // A load still pending here means the item was not reset before reuse, so the load is
            // cancelled and reported as a recycling error.
            if (hasPendingLoad()) {
                cancel()
                ExceptionReporter.reportException(RuntimeException("ImageItemView not recycle correct"))
            }
        }
        return item
    }
}
