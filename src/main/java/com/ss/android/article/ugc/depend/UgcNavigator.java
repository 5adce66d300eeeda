package com.ss.android.article.ugc.depend;

import android.content.Context;

/**
 * Host side that opens pages for the UGC (posting) module; UgcDependencies.getNavigator returns it.
 */
public interface UgcNavigator {
    /** Handles a local (not yet published) post by id; MineServiceImpl calls it to delete one. */
    void openItem(Context context, long itemId, boolean delete);
}
