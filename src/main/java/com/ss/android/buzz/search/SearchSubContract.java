package com.ss.android.buzz.search;

/**
 * Both nested interfaces add no members beyond their SearchContract parents.
 */
public interface SearchSubContract {
    public interface SearchPresenter extends SearchContract.SearchPresenter {
    }

    public interface SearchView extends SearchContract.SearchView {
    }
}
