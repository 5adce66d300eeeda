package com.ss.android.application.article.video;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows which items of a scrolling list are on screen. Each update names the first visible
 * position and how many are visible; the listener hears the runs of positions that came into view
 * or left it since the last update, and each visible item that became wholly shown (inside the
 * list's bottom edge) or partly hidden again.
 */
public abstract class ItemVisibilityTracker {
    public interface VisibilityListener {
        void onItemsScrolledIn(int startPos, int endPos);

        void onItemsScrolledOut(int startPos, int endPos);

        void onItemShown(int position, int offset, int top);

        void onItemHidden(int position, int offset, int top);
    }

    private final VisibilityListener listener;
    private int firstVisible = -1;
    private int lastVisible = -1;
    private final Set<Integer> shown = new HashSet<>();

    public ItemVisibilityTracker(VisibilityListener listener) {
        this.listener = listener;
    }

    public abstract View getChildAt(Object target, int pos);

    public abstract int getListBottom(Object target);

    public abstract int getItemCount(Object target);

    /** first: the first visible position; visibleCount: the list's children; totalCount: its items. */
    public void updateVisibleItems(Object target, int first, int visibleCount, int totalCount) {
        int last = Math.min(first + visibleCount, totalCount) - 1;
        if (first < 0 || last < first) {
            return;
        }
        if (firstVisible < 0) {
            listener.onItemsScrolledIn(first, last);
        } else {
            // The parts of the new range outside the old one came in, and the reverse went out.
            if (first < firstVisible) listener.onItemsScrolledIn(first, Math.min(firstVisible - 1, last));
            if (last > lastVisible) listener.onItemsScrolledIn(Math.max(lastVisible + 1, first), last);
            if (firstVisible < first) listener.onItemsScrolledOut(firstVisible, Math.min(first - 1, lastVisible));
            if (lastVisible > last) listener.onItemsScrolledOut(Math.max(last + 1, firstVisible), lastVisible);
        }
        firstVisible = first;
        lastVisible = last;
        shown.retainAll(rangeOf(first, last));
        int listBottom = getListBottom(target);
        for (int position = first; position <= last; position++) {
            View child = getChildAt(target, position - first);
            if (child == null) {
                continue;
            }
            int offset = position - first;
            boolean whole = child.getTop() >= 0 && child.getBottom() <= listBottom;
            if (whole && shown.add(position)) {
                listener.onItemShown(position, offset, child.getTop());
            } else if (!whole && shown.remove(position)) {
                listener.onItemHidden(position, offset, child.getTop());
            }
        }
    }

    private static Set<Integer> rangeOf(int first, int last) {
        Set<Integer> range = new HashSet<>();
        for (int position = first; position <= last; position++) {
            range.add(position);
        }
        return range;
    }
}
