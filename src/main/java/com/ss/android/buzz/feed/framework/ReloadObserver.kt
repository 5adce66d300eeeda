/*
 * Observer that resets the fragment's feed whenever a marker is emitted, whatever the marker
 * holds.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.feed.framework.base.BaseMarker

class ReloadObserver(private val fragment: AbsFeedFragment) : Observer<BaseMarker> {
    override fun onChanged(it: BaseMarker) {
        fragment.resetFeed()
    }
}
