package com.ss.android.buzz.notificationinteract.adapter;

/**
 * Follow binder whose whole setup comes from BaseInteractItem, given null.
 */
public final class InteractFollowBinder extends BaseInteractItem {
    public InteractFollowBinder() {
        super(null);
    }
}
