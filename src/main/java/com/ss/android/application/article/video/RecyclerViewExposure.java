/*
 * Adapts ItemVisibilityTracker to a RecyclerView: the three overrides cast the untyped target to
 * RecyclerView to read children, height and item count, and reportExposure feeds the tracker the
 * current visible window.
 */
package com.ss.android.application.article.video;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewExposure
        extends ItemVisibilityTracker {
    public RecyclerViewExposure(VisibilityListener visibilityListener) {
        super(visibilityListener);
    }

    @Override
    public final View getChildAt(Object target, int pos) {
        return ((RecyclerView) target).getChildAt(pos);
    }

    @Override
    public final int getListBottom(Object target) {
        return ((RecyclerView) target).getHeight();
    }

    @Override
    public final int getItemCount(Object target) {
        // Requires an attached adapter; without one this throws NullPointerException.
        return ((RecyclerView) target).getAdapter().getItemCount();
    }

    public final void reportExposure(RecyclerView recyclerView) {
        // Only LinearLayoutManager offers findFirstVisibleItemPosition, so other layouts report
        // nothing.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Passes the first visible adapter position, the number of attached child views and the
        // total item count, in that order.
        super.updateVisibleItems(recyclerView, layoutManager.findFirstVisibleItemPosition(), layoutManager.getChildCount(), layoutManager.getItemCount());
    }
}
