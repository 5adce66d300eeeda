/*
 * Supplies the search module's bar controller, state source and result source as three distinct
 * view model classes. Each is looked up through ViewModelProviders for the given activity, so
 * repeated calls reuse one instance per activity.
 */
package com.ss.android.buzz

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.ss.android.buzz.search.SearchBarController
import com.ss.android.buzz.search.SearchStateSource
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.buzz.search.viewmodel.BuzzSearchBarViewModel
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.search.viewmodel.SearchResultViewModel

class SearchViewModelProvider : SearchViewModelFactory {

    override fun getSearchBarViewModel(activity: FragmentActivity): SearchBarController {
        return ViewModelProviders.of(activity).get(BuzzSearchBarViewModel::class.java)
    }

    override fun getSearchViewModel(activity: FragmentActivity): SearchStateSource {
        // The state source comes from SearchResultViewModel and the result source comes from
        // BuzzSearchViewModel, so swapping these classes changes which model each caller gets.
        return ViewModelProviders.of(activity).get(SearchResultViewModel::class.java)
    }

    override fun getResultViewModel(activity: FragmentActivity): SearchViewModelSource {
        return ViewModelProviders.of(activity).get(BuzzSearchViewModel::class.java)
    }
}
