package com.ss.android.commons.dynamic.installer.loader

import com.google.android.play.core.splitcompat.SplitCompat
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager

/**
 * After modules are installed, adds their resources to the freshly rebuilt feature context.
 */
object InstalledFeatureRefresher {
    fun onFeaturesInstalled() {
        SplitCompat.installActivity(DynamicFeatureManager.featureContext)
    }
}
