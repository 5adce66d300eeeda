/*
 * Callback that AutoPlayHelper runs when it finds it stored as a RecyclerView tag.
 */
package com.ss.android.buzz.feed.framework;

public interface AutoPlayStrategy {

    void play();
}
