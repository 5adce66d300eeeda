/*
 * Pager adapter that hosts one fragment per page. All adds, attaches and detaches in one update
 * pass go into a single FragmentTransaction, opened lazily and committed in finishUpdate. Each
 * page's fragment is tagged with the pager's view id and getItemId, so a detached fragment is
 * found again and reattached instead of being recreated. setPrimaryItem keeps menu visibility and
 * the user-visible hint on only for the current page. Subclasses supply createFragment and can
 * override getItemId.
 */
package com.ss.android.buzz.photoviewer;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapterBase extends PagerAdapter {
    /**
     * The open transaction for the current update pass, or null between passes.
     */
    public FragmentTransaction currentTransaction;
    /**
     * The fragment of the page being shown, the only one left menu-visible and user-visible.
     */
    public Fragment currentPrimaryItem;
    public final FragmentManager fragmentManager;

    public abstract Fragment createFragment(int position);

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return ((Fragment) obj).getView() == view;
    }

    public FragmentPagerAdapterBase(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void startUpdate(ViewGroup viewGroup) {
        // The fragment tags include the container id, so a pager without an id (-1) is rejected
        // before any page is built.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        // For example, view id 5 and item id 2 give the tag "android:switcher:5:2".
        String fragmentTag = makeFragmentTag(viewGroup.getId(), itemId);
        Fragment fragment = this.fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            this.currentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            this.currentTransaction.add(viewGroup.getId(), fragment, makeFragmentTag(viewGroup.getId(), itemId));
        }
        // A page that is new or reattached starts with its menu and user-visible hint off, unless
        // it is already the primary page; setPrimaryItem turns them on later.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment registered in the manager, so the tag lookup in
        // instantiateItem can reattach it later.
        this.currentTransaction.detach((Fragment) obj);
    }

    @Override
    public final Parcelable saveState() {
        // Returns null, so the pager gets no adapter state to restore.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment previousFragment = this.currentPrimaryItem;
        // Repeated calls for the same page change nothing.
        if (fragment != previousFragment) {
            if (previousFragment != null) {
                previousFragment.setMenuVisibility(false);
                this.currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup viewGroup) {
        // Commits the pending transaction now, then drops it so the next pass opens a fresh one.
        FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            // The batch runs synchronously, and it does not throw if the activity state has
            // already been saved.
            transaction.commitNowAllowingStateLoss();
            this.currentTransaction = null;
        }
    }

    /**
     * By default the id is the position, so tags follow positions; override this when pages can
     * move.
     */
    public long getItemId(int position) {
        return (long) position;
    }
}
