package com.ss.android.application.ugc.entry

/**
 * The registered UgcGuideStore: one guide prefs store, created on first use.
 */
class UgcGuideStoreImpl : UgcGuideStore {
    private val prefs by lazy { UgcGuideStore.UgcGuidePrefs() }

    override fun getGuidePrefs(): UgcGuideStore.UgcGuidePrefs = prefs
}
