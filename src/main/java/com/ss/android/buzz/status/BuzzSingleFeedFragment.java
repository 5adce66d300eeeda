/*
 * Status feed fragment that caches child view lookups by id and drops the cache when its view is
 * destroyed.
 */
package com.ss.android.buzz.status;

import android.view.View;

import com.ss.android.buzz.status.base.BuzzBaseStatusFeedFragment;

import java.util.HashMap;

public final class BuzzSingleFeedFragment extends BuzzBaseStatusFeedFragment {

    public HashMap viewCache;

    @Override
    public final View findCachedView(int id) {
        View view = null;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key for the HashMap.
        View cacheView = (View) this.viewCache.get(id);
        if (cacheView == null) {
            // With no root view there is nothing to search, so it returns null and caches nothing.
            if (this.getView() == null) {
                view = null;
                return view;
            }

            cacheView = getView();

            cacheView = cacheView.findViewById(id);
            // A null result from findViewById is stored too, but a stored null reads as a miss, so
            // the next call searches again.
            this.viewCache.put(id, cacheView);
        }
        view = cacheView;
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops later lookups from returning views from the destroyed hierarchy.
        this.clearViewCache();
    }
}
