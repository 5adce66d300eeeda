/*
 * Subscribe list item for the retry state.
 */
package com.ss.android.buzz.subscribelist.view;

public final class SubscribeRetryState extends SubscribeItem {

    public SubscribeRetryState() {
    }
}
