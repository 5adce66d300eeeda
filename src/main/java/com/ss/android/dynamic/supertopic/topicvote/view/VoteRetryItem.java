/*
 * Vote row with no fields; only its class marks it.
 */
package com.ss.android.dynamic.supertopic.topicvote.view;

public final class VoteRetryItem extends VoteListItem {
    public VoteRetryItem() {
        super(null);
    }
}
