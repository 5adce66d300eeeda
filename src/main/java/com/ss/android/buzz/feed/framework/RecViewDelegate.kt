/*
 * Observable property delegate for a nullable feed list view that starts as null. Its change
 * callback does nothing, so it acts as a plain property.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.buzz.feed.biz.MainFeedRecView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class RecViewDelegate : ObservableProperty<MainFeedRecView?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: MainFeedRecView?,
        newValue: MainFeedRecView?
    ) {
        // Nothing is done when the view changes.
    }
}
