package com.ss.android.buzz.privacy

/**
 * Told when restricted (teen) mode is turned on or off.
 */
interface TeenModeListener {
    fun onTeenModeChanged(isTeenMode: Boolean)
}
