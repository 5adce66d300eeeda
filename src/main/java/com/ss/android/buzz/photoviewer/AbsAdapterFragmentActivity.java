/*
 * Base activity that passes its own pause and resume on to the fragment from getCurrentFragment,
 * as onHiddenChanged(true) and onHiddenChanged(false). It does nothing when there is no current
 * fragment, and it caches findViewById results by id.
 */
package com.ss.android.buzz.photoviewer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ss.android.buzz.base.BuzzAbsActivity;

import java.util.HashMap;

public abstract class AbsAdapterFragmentActivity extends BuzzAbsActivity {

    public HashMap viewCache;

    public abstract Fragment getCurrentFragment();

    /**
     * The map is created on first use. A null lookup is stored but treated as a cache miss, so an
     * id that is missing is searched again on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    @Override
    public void onPause() {
        Fragment fragment;
        super.onPause();
        if ((fragment = getCurrentFragment()) != null) {
            fragment.onHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        Fragment fragment;
        super.onResume();
        if ((fragment = getCurrentFragment()) != null) {
            fragment.onHiddenChanged(false);
        }
    }
}
