/*
 * Tab helpers that work on the profile fragment's topTabs list. getTabIndex maps an id to a
 * position. setCurrentTabByIndex replaces an out-of-range index with the default tab, or failing
 * that the post tab, and then selects it.
 */
package com.ss.android.buzz.profile.helper

import app.buzz.share.lite.R
import com.ss.android.buzz.profile.BuzzNativeProfileFragment
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.utils.kit.string.StringUtils

fun BuzzNativeProfileFragment.getTabIndex(tabId: String): Int {
    // Empty ids, like unknown ones, yield -1.
    if (StringUtils.isEmpty(tabId)) {
        return -1
    }
    var count = topTabs.size
    for (i in 0 until count) {
        val tabItem = topTabs[i]
        if (tabItem.id == tabId) {
            return i
        }
    }
    return -1
}

fun BuzzNativeProfileFragment.setCurrentTabByIndex(tabIndex: Int, isFromClickTab: Boolean) {
    val tabList = topTabs

    if (tabList.isEmpty()) {
        return
    }

    val count = topTabs.size
    var finalTabIndex = tabIndex
    // With three tabs, only indexes 0 to 2 are used as given.
    var isFixSucceed = tabIndex < count && finalTabIndex >= 0

    if (!isFixSucceed) {
        // get default tab idx
        val tabCount = topTabs.size
        // The loop does not break, so when several tabs are default the last one is chosen.
        for (i in 0 until tabCount) {
            if (topTabs[i].isDefault) {
                finalTabIndex = i
                isFixSucceed = true
            }
        }
    }
    if (!isFixSucceed) {
        // no valid index and no default tab: fall back to the post tab
        if (finalTabIndex >= tabList.size || finalTabIndex < 0) {
            finalTabIndex = getTabIndex("post")
        }
    }
    val tabLayout = requireView().findViewById<SlidingTabLayout>(R.id.profile_sliding_tabs)!!
    tabLayout.setCurrentTab(finalTabIndex)
}
