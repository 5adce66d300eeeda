package com.ss.android.buzz.notificationinteract.adapter;

/**
 * The loading row of the interact users list; it carries nothing.
 */
public final class InteractFollowBinder extends BaseInteractItem {
    public InteractFollowBinder() {
        super();
    }
}
