/*
 * Maps each NotificationDataStatus ordinal to a case number: NOT_FOUND 1, NO_DATA 2, NO_NETWORK 3.
 * The array length follows values(), so every ordinal indexes safely, and any status not listed
 * holds 0.
 */
package com.ss.android.buzz.notification.base.ui.binder;

import com.ss.android.notification.util.NotificationDataStatus;

public final class NotificationStatusSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$notification$util$NotificationDataStatus = new int[NotificationDataStatus.values().length];

    static {
        $SwitchMap$com$ss$android$notification$util$NotificationDataStatus[NotificationDataStatus.NOT_FOUND.ordinal()] = 1;
        $SwitchMap$com$ss$android$notification$util$NotificationDataStatus[NotificationDataStatus.NO_DATA.ordinal()] = 2;
        $SwitchMap$com$ss$android$notification$util$NotificationDataStatus[NotificationDataStatus.NO_NETWORK.ordinal()] = 3;
    }
}
