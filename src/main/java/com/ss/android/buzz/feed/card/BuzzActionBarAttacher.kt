/*
 * Builds or reuses an action bar view for the given style and appends it to a view group,
 * stretched to the group's width and sized to its own height. Only the V2 style is handled, and a
 * null group or null style leaves the group untouched.
 */
package com.ss.android.buzz.feed.card

import android.view.ViewGroup
import com.ss.android.buzz.feed.component.interactionbar.AbsBuzzActionBarView
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2
import com.ss.android.uilib.tablayout.widget.ViewCache
import com.ss.android.utils.kit.LogConfig

fun addActionBar(group: ViewGroup?, style: BuzzActionBarStyle?) {
    if (group != null) {
        // The elvis return leaves the function before the when is evaluated, so a null style adds
        // nothing.
        when (style ?: return) {
            BuzzActionBarStyle.V2 -> {
                // Reuse a cached action bar when one is available
                val cached = ViewCache.get(BuzzActionBarViewV2::class.java)
                val actionBar = if (cached != null) {
                    LogConfig.isLoggable()
                    // Hit and miss counters on the shared cache stats record whether this call
                    // reused a view.
                    ViewCache.stats.hitCount.incrementAndGet()
                    cached as BuzzActionBarViewV2
                } else {
                    BuzzActionBarViewV2(group.context).also {
                        ViewCache.stats.missCount.incrementAndGet()
                        LogConfig.isLoggable()
                    }
                }
                group.addView(
                    actionBar.apply {
                        id = AbsBuzzActionBarView.actionBarViewId
                    },
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }
}
