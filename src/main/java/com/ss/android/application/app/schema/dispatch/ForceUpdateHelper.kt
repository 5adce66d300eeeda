package com.ss.android.application.app.schema.dispatch

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * Service that shows the force-update dialog when a deep link asks for it.
 */
interface ForceUpdateHelper {
    fun showForceUpdateDialog(context: Context, fragmentManager: FragmentManager)
}
