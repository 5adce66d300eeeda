package com.ss.android.buzz.ug

import com.ss.android.buzz.BuzzModelValues

/**
 * Settings of the in-app update flow.
 */
interface IUpdateInAppModel {
    /**
     * Whether the in-app update check replaces the home update dialog.
     */
    val enableInAppUpdate: BuzzModelValues.BooleanValue
}
