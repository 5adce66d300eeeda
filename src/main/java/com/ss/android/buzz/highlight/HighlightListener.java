/*
 * Single callback with no arguments, named for a highlight event.
 */
package com.ss.android.buzz.highlight;

public interface HighlightListener {
    void onHighlighted();
}
