package com.ss.android.commons.dynamic.installer.assets

/**
 * The asset injector of activities, with its own set of handled assets.
 */
internal class ActivityAssetInjector : AssetInjector() {
    companion object {
        val instance = ActivityAssetInjector()
    }
}
