package com.ss.android.buzz.ug

import androidx.fragment.app.FragmentActivity

/**
 * Checks for a newer app version and offers the in-app update.
 */
interface InAppUpdateService {
    fun checkUpdate(activity: FragmentActivity)
}
