/*
 * Fetches the first registered CricketNavigator and calls handleMatchCard with null, returning its
 * result.
 */
package com.ss.android.buzz

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.cricket.CricketNavigator

internal fun BuzzMainFragment.cricketMatchSync() =
    ServiceRegistry.getFirst(CricketNavigator::class.java).handleMatchCard(null)
