/*
 * Immutable event naming a selected item by title and by a boxed index, so the index may be null.
 */
package com.ss.android.buzz.event;

public final class ItemSelectedEvent{
    public final String title;
    public final Integer index;

    public ItemSelectedEvent(String title, Integer index) {
        this.title = title;
        this.index = index;
    }
}
