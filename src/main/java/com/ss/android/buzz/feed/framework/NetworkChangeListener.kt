/*
 * Network listener that starts a feed load when the network is available, the fragment is
 * effectively visible, and the feed is empty.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.network.utils.NetworkMonitor
import com.ss.android.network.utils.NetworkUtils
import kotlinx.coroutines.launch

class NetworkChangeListener(private val fragment: AbsFeedFragment) :
        NetworkMonitor.NetworkChangeListener {
    override fun onNetworkTypeChanged(type: NetworkUtils.NetworkType) {
        val networkMonitor = fragment.networkMonitor
        if (networkMonitor != null && networkMonitor.isNetworkAvailable && fragment.effectiveVisible) {
            // Emptiness and activity are checked inside the launched coroutine, when it runs. A
            // refresh event with source "network_on" is sent before loadFeed is called.
            fragment.launch {
                if (fragment.isFeedEmpty() && fragment.isActive()) {
                    BuzzStatEvents.RefreshEvent.sendRefreshEvent(fragment.context, "network_on", fragment.pageStatistic)
                    fragment.loadFeed(0L, true)
                }
            }
        }
    }
}
