/*
 * An option provider that offers no choices: both methods ignore the activity and return empty
 * lists.
 */
package com.ss.android.buzz.profile

import android.app.Activity

class EmptyProfileOptionProvider : ProfileOptionProvider {
    override fun getZodiacOptions(activity: Activity): List<ZodiacOption> {
        return listOf()
    }

    override fun getGenderOptions(activity: Activity): List<GenderOption> {
        return listOf()
    }
}
