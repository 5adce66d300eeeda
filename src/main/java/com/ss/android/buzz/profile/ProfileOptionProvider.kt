package com.ss.android.buzz.profile

import android.app.Activity

/**
 * The choices the profile's edit screens offer (gender, zodiac), labelled in the activity's
 * language.
 */
interface ProfileOptionProvider {
    fun getGenderOptions(activity: Activity): List<GenderOption>

    fun getZodiacOptions(activity: Activity): List<ZodiacOption>
}
