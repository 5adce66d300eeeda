package com.ss.android.buzz.search;

/**
 * The search page's presenter and view roles on top of SearchContract's.
 */
public interface SearchSubContract {
    public interface SearchPresenter extends SearchContract.SearchPresenter {
        void showKeyboard();
    }

    public interface SearchView<T extends SearchPresenter> extends SearchContract.SearchView<T> {
    }
}
