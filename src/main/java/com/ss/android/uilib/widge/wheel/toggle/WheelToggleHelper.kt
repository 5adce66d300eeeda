package com.ss.android.uilib.widge.wheel.toggle

import com.ss.android.buzz.BuzzModelValues.BooleanValue

/**
 * Whether the nearby wheel is on (the account is shown in nearby, privacy key 102).
 */
object WheelToggleHelper {
    @JvmField val enabled = BooleanValue("wheel_toggle_enabled", false)

    @JvmStatic
    fun setValue(on: Boolean) {
        enabled.set(on)
    }
}
