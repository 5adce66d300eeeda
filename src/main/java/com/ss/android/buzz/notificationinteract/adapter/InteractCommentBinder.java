package com.ss.android.buzz.notificationinteract.adapter;

/**
 * Comment binder whose whole setup comes from BaseInteractItem, given null.
 */
public final class InteractCommentBinder extends BaseInteractItem {
    public InteractCommentBinder() {
        super(null);
    }
}
