/*
 * Subscribe list item for the empty state.
 */
package com.ss.android.buzz.subscribelist.view;

public final class SubscribeEmptyState extends SubscribeItem {

    public SubscribeEmptyState() {
    }

}
