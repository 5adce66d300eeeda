package com.ss.android.commons.dynamic.installer.report.splitinstall

import com.google.android.play.core.splitinstall.b_2
import com.google.android.play.core.splitinstall.e
import com.google.android.play.core.splitinstall.f
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.dispatch.SplitInstallDispatcher

/**
 * Registers itself in the dispatcher's listener map on construction. The map value is only a
 * placeholder object.
 */
internal class InstalledFeaturesTracker(private val splitInstallManager: b_2,
                                        progressDispatcher: SplitInstallDispatcher) : f {

    init {
        progressDispatcher.getListeners()?.put(this, Any())
    }

    private var cachedFeatures: Set<String>? = null

    private fun fetchInstallFeatures() : Set<String>? {
        return try {
            splitInstallManager.a()
        } catch (e: Exception) {
            DynamicFeatureManager.getBuildContext().log("getInstallFeatures Failed", e)
            null
        }
    }

    /**
     * A failed fetch is not cached, so the next call tries again; until then an empty set is
     * returned.
     */
    fun getInstallFeatures(): Set<String> {
        if (cachedFeatures == null) {
            cachedFeatures = fetchInstallFeatures()
        }
        return cachedFeatures ?: hashSetOf()
    }

    override fun a(o: Any?) {
        val state = o as e?
        if (state?.b() != 5) return
        val fetchFeaturesResult = fetchInstallFeatures()
        if (fetchFeaturesResult != null) {
            cachedFeatures = fetchFeaturesResult
        }
    }
}
