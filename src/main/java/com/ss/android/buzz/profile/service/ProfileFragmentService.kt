package com.ss.android.buzz.profile.service

import android.content.Context

/**
 * Opens the signed-in user's own profile (the user search's empty-result guidance button).
 */
interface ProfileFragmentService {
    fun openProfile(context: Context)
}
