/*
 * Data-free vote row recognised by its type.
 */
package com.ss.android.dynamic.supertopic.topicvote.view;

public final class VoteLoadingItem extends VoteListItem {
    public VoteLoadingItem() {
        super(null);
    }
}
