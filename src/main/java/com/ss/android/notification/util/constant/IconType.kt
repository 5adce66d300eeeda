package com.ss.android.notification.util.constant

/** A notification row's icon_type: the user's avatar, or a remind, positive or negative sign (0 is the plain icon). */
object IconType {
    const val TYPE_AVATAR = 1
    const val TYPE_REMIND = 2
    const val TYPE_POSITIVE = 3
    const val TYPE_NEGATIVE = 4
}
