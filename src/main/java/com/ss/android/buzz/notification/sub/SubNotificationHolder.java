/*
 * Declares an empty final type that holds no state or behavior.
 */
package com.ss.android.buzz.notification.sub;

public final class SubNotificationHolder {
}
