/*
 * Caches the set of installed modules from SplitInstallManager. It refreshes the set whenever the
 * dispatcher it registers with delivers a session update with status 5.
 */
package com.ss.android.commons.dynamic.installer.report.splitinstall

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.dispatch.SplitInstallDispatcher

internal class InstalledFeaturesTracker(private val splitInstallManager: SplitInstallManager,
                                        progressDispatcher: SplitInstallDispatcher) : SplitInstallStateUpdatedListener {

    init {
        // Registration happens in the constructor and is skipped if getListeners returns null.
        progressDispatcher.getListeners()?.put(this, Any())
    }

    private var cachedFeatures: Set<String>? = null

    private fun fetchInstallFeatures() : Set<String>? {
        return try {
            splitInstallManager.installedModules
        } catch (e: Exception) {
            DynamicFeatureManager.buildContext.onException("getInstallFeatures Failed", e)
            null
        }
    }

    fun getInstallFeatures(): Set<String> {
        // A failed fetch leaves the cache null, so the next call tries again; until then an empty
        // set is returned.
        if (cachedFeatures == null) {
            cachedFeatures = fetchInstallFeatures()
        }
        return cachedFeatures ?: hashSetOf()
    }

    override fun onStateUpdate(state: SplitInstallSessionState?) {
        if (state?.status() != 5) return
        val fetchFeaturesResult = fetchInstallFeatures()
        // A failed refresh keeps the previously cached set instead of clearing it.
        if (fetchFeaturesResult != null) {
            cachedFeatures = fetchFeaturesResult
        }
    }
}
