/*
 * Reads the first visible, last visible or first fully visible adapter position from a
 * RecyclerView's layout manager, whatever kind of manager it is. Linear managers answer directly,
 * including grid managers that extend LinearLayoutManager. Staggered grids report one position per
 * span, and the helper reduces those to a single value. Any other manager yields -1, the same
 * value the library uses for no position.
 */
package com.ss.android.uilib.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class LayoutManagerHelper {

    public static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager castLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span's own position, scanned from the end or the start of its list by the
            // layout direction.
            int[] positions = castLayoutManager.findFirstVisibleItemPositions(null);
            // Starts above any real position so the first span's value always replaces it. If any
            // span shows nothing it reports -1, and -1 becomes the result. Example: spans [4, 3]
            // give 3.
            int firstLinePos = Integer.MAX_VALUE;
            for (int pos : positions) {
                if (pos < firstLinePos) {
                    firstLinePos = pos;
                }
            }
            return firstLinePos;
        } else {
            return -1;
        }
    }

    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager castLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span's own position, scanned from the end or the start of its list by the
            // layout direction.
            int[] positions = castLayoutManager.findLastVisibleItemPositions(null);
            // Starts at -1 so the result stays -1 when every span reports no visible item.
            // Example: spans [7, 8] give 8.
            int lastLinePos = -1;
            for (int pos : positions) {
                if (pos > lastLinePos) {
                    lastLinePos = pos;
                }
            }
            return lastLinePos;
        } else {
            return -1;
        }
    }

    public static int getFirstCompletelyVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager castLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span's own position, scanned from the end or the start of its list by the
            // layout direction.
            int[] positions = castLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            // Same minimum as the first-visible case, but over items whose whole view is on
            // screen. A span with no fully visible item reports -1 and so pulls the result down to
            // -1.
            int firstLinePos = Integer.MAX_VALUE;
            for (int pos : positions) {
                if (pos < firstLinePos) {
                    firstLinePos = pos;
                }
            }
            return firstLinePos;
        } else {
            return -1;
        }
    }


}
