package com.ss.android.uilib.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class LayoutManagerHelper {

    /**
     * Returns -1 for layout managers that are neither linear nor staggered grid.
     */
    public static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // LinearLayoutManager subclasses such as GridLayoutManager also take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).k();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager castLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = new int[castLayoutManager.a];
            for (int i = 0; i < castLayoutManager.a; i++) {
                StaggeredGridLayoutManager.Span span = castLayoutManager.b[i];
                // Each span is scanned from the end or the start of its list, chosen by
                // castLayoutManager.f.
                positions[i] = castLayoutManager.f ? span.a(span.a.size() - 1, -1, false) : span.a(0, span.a.size(), false);
            }
            // Minimum across spans; with zero spans the result stays Integer.MAX_VALUE rather than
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

    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).m();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager castLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = new int[castLayoutManager.a];
            for (int i = 0; i < castLayoutManager.a; i++) {
                StaggeredGridLayoutManager.Span span = castLayoutManager.b[i];
                // Scan order is the reverse of the one used for the first position.
                positions[i] = castLayoutManager.f ? span.a(0, span.a.size(), false) : span.a(span.a.size() - 1, -1, false);
            }
            // Maximum across spans, starting at -1, so -1 results when no span yields a higher
            // value.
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
            return ((LinearLayoutManager) layoutManager).n();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager castLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = new int[castLayoutManager.a];
            for (int i = 0; i < castLayoutManager.a; i++) {
                StaggeredGridLayoutManager.Span span = castLayoutManager.b[i];
                positions[i] = castLayoutManager.f ? span.a(0, span.a.size(), true) : span.a(span.a.size() - 1, -1, true);
            }
            // Same minimum reduction as above; Integer.MAX_VALUE results with zero spans.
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
