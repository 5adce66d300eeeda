/*
 * Vote list row that carries no data; its class identifies it.
 */
package com.ss.android.dynamic.supertopic.topicvote.view;

public final class VoteHeaderItem extends VoteListItem {
    public VoteHeaderItem() {
        super(null);
    }
}
