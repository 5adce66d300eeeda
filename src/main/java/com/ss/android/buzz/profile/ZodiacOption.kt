/*
 * A zodiac choice with an English key, a localized name, and normal and selected icons; selected
 * starts as false.
 */
package com.ss.android.buzz.profile

class ZodiacOption(
    val enName: String,
    val name: String,
    val iconRes: Int,
    val selectedIconRes: Int,
) {
    var selected: Boolean = false
}
