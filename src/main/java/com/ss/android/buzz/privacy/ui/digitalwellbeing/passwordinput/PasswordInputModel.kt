/*
 * Texts for one passcode screen, where passwordStyle defaults to true.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput

data class PasswordInputModel(
    val title: String,
    val desc: String,
    val passwordStyle: Boolean = true,
    val wrongHint: String,
)
