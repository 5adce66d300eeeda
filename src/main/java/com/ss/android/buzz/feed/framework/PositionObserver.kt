/*
 * Observer that passes each page position to the fragment; a null value throws.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer

class PositionObserver(private val fragment: AbsFeedFragment) : Observer<Int> {
    override fun onChanged(position: Int?) {
        fragment.onPageChanged(position!!)
    }
}
