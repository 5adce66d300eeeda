/*
 * Declares NotificationViewModelKt as an empty class with no members or behavior.
 */
package com.ss.android.buzz.notificationinteract.viewmodel

class NotificationViewModelKt
