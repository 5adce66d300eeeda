package com.ss.android.buzz.notificationinteract.adapter;

/**
 * The empty-state row of the interact users list; it carries nothing.
 */
public final class InteractCommentBinder extends BaseInteractItem {
    public InteractCommentBinder() {
        super();
    }
}
