/*
 * Subscribe list item for the loading state.
 */
package com.ss.android.buzz.subscribelist.view;

public final class SubscribeLoadingState extends SubscribeItem {

    public SubscribeLoadingState() {
    }
}
