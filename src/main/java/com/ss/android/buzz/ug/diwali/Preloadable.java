package com.ss.android.buzz.ug.diwali;

/**
 * Fetches a user-growth resource ahead of its use (reward login backgrounds, the diwali timer).
 */
public interface Preloadable {
    void prefetch();
}
