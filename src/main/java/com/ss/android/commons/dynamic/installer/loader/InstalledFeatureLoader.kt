package com.ss.android.commons.dynamic.installer.loader

import com.google.android.play.core.splitcompat.SplitCompat
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager

/**
 * After modules are installed, makes their code reachable from the app context.
 */
object InstalledFeatureLoader {
    fun onFeaturesInstalled() {
        SplitCompat.install(DynamicFeatureManager.appContext)
    }
}
