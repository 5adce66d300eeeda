/*
 * Starts playback on the AutoPlayStrategy stored under a RecyclerView tag, and does it on a later
 * turn of the view's message queue.
 */
package com.ss.android.buzz.feed.framework;

import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

public final class AutoPlayHelper {

    public static final void scheduleAutoPlay(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Posting moves the tag lookup and the play call off the caller's stack and onto the UI
        // message queue.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                Object tag = recyclerView.getTag(R.id.recycle_view_auto_play_strategy);
                // A missing tag, or a tag of another type, becomes null, so nothing plays and the
                // cast cannot throw.
                if (!(tag instanceof AutoPlayStrategy)) {
                    tag = null;
                }
                AutoPlayStrategy autoPlayStrategy = (AutoPlayStrategy) tag;
                if (autoPlayStrategy != null) {
                    autoPlayStrategy.play();
                }
            }
        });
    }
}
