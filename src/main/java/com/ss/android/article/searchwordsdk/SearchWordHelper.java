package com.ss.android.article.searchwordsdk;

import android.view.View;

import com.ss.android.article.searchwordsdk.model.SearchWord;

public final class SearchWordHelper {
    public View view;
    public SearchWord searchWord;
    public boolean attached;

    public SearchWordHelper(View view) {
        this.view = view;
    }

    /**
     * Only a change to VISIBLE marks the bound word as shown; INVISIBLE and GONE do nothing here.
     */
    public final void onVisibilityChanged(int visibility) {
        SearchWord searchWord = this.searchWord;
        if (searchWord != null && visibility == View.VISIBLE) {
            searchWord.show(true);
        }
    }

    public final void onAttached() {
        attached = true;
        // Attaching while visible marks the bound word as shown.
        if (searchWord != null && view.getVisibility() == View.VISIBLE) {
            searchWord.show(true);
        }
    }
}
