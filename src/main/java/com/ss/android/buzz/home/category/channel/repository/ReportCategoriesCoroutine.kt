/*
 * Reports the category list as a ReadCategoryEvent, passing the string that items() builds over
 * the given configs. It does no other work.
 */
package com.ss.android.buzz.home.category.channel.repository

import com.ss.android.buzz.category.model.ChannelConfig
import com.ss.android.buzz.category.model.items
import com.ss.android.buzz.home.category.channel.event.ReadCategoryEvent
import com.ss.android.framework.statistic.event.EventReporter

suspend fun reportCategories(categories: List<ChannelConfig>) {
    val named = categories.items()
    EventReporter.report(
        ReadCategoryEvent(
            categoryList = named
        )
    )
}
