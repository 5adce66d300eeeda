/*
 * A GenericDiffCallback over BaseNotificationEvent items that is built with an empty list, so it
 * starts with no items to compare.
 */
package com.ss.android.buzz.notification;

import com.ss.android.notification.model.BaseNotificationEvent;
import com.ss.android.utils.ui.GenericDiffCallback;

public final class NotificationListAdapter extends GenericDiffCallback<BaseNotificationEvent> {
    public NotificationListAdapter() {
        super(java.util.Collections.emptyList());
    }
}
