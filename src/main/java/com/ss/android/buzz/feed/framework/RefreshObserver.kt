/*
 * Observer that puts the fragment back into its normal display on every load state, whatever the
 * value.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.feed.framework.base.FeedLoadState

class RefreshObserver(private val fragment: AbsFeedFragment) : Observer<FeedLoadState> {
    override fun onChanged(it: FeedLoadState) {
        fragment.showNormal()
    }
}
