package com.ss.android.buzz.search

import com.ss.android.framework.statistic.event2.EventParams

/**
 * What the search page asks of each of its tabs (BuzzSearchFragment.TabItem).
 */
interface SearchTabContract {
    interface TabView<T> {
        fun getEventParams(): EventParams
    }
}
