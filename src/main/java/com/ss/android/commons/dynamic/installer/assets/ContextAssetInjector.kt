package com.ss.android.commons.dynamic.installer.assets

/**
 * The asset injector of other contexts, with its own set of handled assets.
 */
internal class ContextAssetInjector : AssetInjector() {
    companion object {
        val instance = ContextAssetInjector()
    }
}
