package com.ss.android.buzz.ug

import androidx.fragment.app.FragmentActivity

/**
 * Stand-in for Play's in-app update, which is not served here: the store is never asked, so no
 * newer version is found and no update is offered.
 */
class NoOpInAppUpdateService : InAppUpdateService {
    override fun checkUpdate(activity: FragmentActivity) {
    }
}
