package com.ss.android.notification.model

/** Room's type converter of the notification table; its JSON columns are converted in the DAO. */
class NotificationConverter
