/*
 * Forwards each SearchParams to doSearch: keyword, entry type, recommend flag, then search time.
 */
package com.ss.android.buzz.search

import androidx.lifecycle.Observer
import com.ss.android.buzz.search.entity.SearchParams

internal class SearchResultObserver(private val fragment: BuzzSearchFragment) :
    Observer<SearchParams> {
    override fun onChanged(it: SearchParams) {
        fragment.doSearch(it.keyword, it.searchEnterType, it.enableRecommend, it.searchTime)
    }
}
