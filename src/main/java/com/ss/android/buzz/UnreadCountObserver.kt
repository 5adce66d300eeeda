/*
 * Posts each observed value, cast to Int, as text on the notification tab badge.
 */
package com.ss.android.buzz

import androidx.lifecycle.Observer

private class UnreadCountObserver<T>(
        private val fragment: BuzzMainFragment
) : Observer<T> {
    override fun onChanged(t: T) {
        fragment.updateTabBadge(BuzzMainFragment.tabIdNotification, true, (t as Int).toString())
    }
}
