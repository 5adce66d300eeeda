/*
 * Holds one shared WeakSet of SendCodeTracker observers, which callers remove through
 * removeObserver.
 */
package com.ss.android.buzz.login.sendcode

import com.ss.android.utils.kit.collection.WeakSet

object CaptchaObservers {
    val observers = WeakSet<SendCodeTracker>()

    fun removeObserver(observer: SendCodeTracker) {
        observers.remove(observer)
    }
}
