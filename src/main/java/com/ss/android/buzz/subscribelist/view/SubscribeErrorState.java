/*
 * Subscribe list item that carries the error for the error state.
 */
package com.ss.android.buzz.subscribelist.view;

public final class SubscribeErrorState extends SubscribeItem {
    public Exception error;

    public SubscribeErrorState(Exception error) {
        this.error = error;
    }
}
