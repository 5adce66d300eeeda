/*
 * A gender choice made of an English key, a localized label and an icon drawable ID.
 */
package com.ss.android.buzz.profile

class GenderOption(
    val enGender: String,
    val gender: String,
    val iconRes: Int,
)
