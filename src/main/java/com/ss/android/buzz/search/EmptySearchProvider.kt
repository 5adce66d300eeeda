/*
 * Implements SearchViewModelFactory by returning null for every controller and view model,
 * whatever activity is passed.
 */
package com.ss.android.buzz.search

import androidx.fragment.app.FragmentActivity

class EmptySearchProvider : SearchViewModelFactory {
    override fun getSearchBarViewModel(activity: FragmentActivity): SearchBarController? = null
    override fun getSearchViewModel(activity: FragmentActivity): SearchStateSource? = null
    override fun getResultViewModel(activity: FragmentActivity): SearchViewModelSource? = null

}
