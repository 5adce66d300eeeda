/*
 * Supplies the search bar controller, the result source and the search state source for a given
 * FragmentActivity.
 */
package com.ss.android.buzz.search;

import androidx.fragment.app.FragmentActivity;

public interface SearchViewModelFactory {
    SearchBarController getSearchBarViewModel(FragmentActivity activity);

    SearchViewModelSource getResultViewModel(FragmentActivity activity);

    SearchStateSource getSearchViewModel(FragmentActivity activity);
}
