/*
 * Serves preload resources from one of two sources. Paths that match the configured local-asset
 * regexes come from the bundled "preloadResource" asset folder, and all other paths come from
 * downloaded channel files through ResourceFileResolver. release starts the delayed channel
 * preload on a common dispatcher.
 */
package com.ss.android.buzz.resourcepreloader.model

import android.content.Context
import android.net.Uri
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.resourcePreload.PreloadResourceProvider
import com.ss.android.buzz.resourcepreloader.ResourceFileResolver
import com.ss.android.buzz.resourcepreloader.collector.PreloadRegistry
import com.ss.android.buzz.resourcepreloader.preload.PreloadChannelScheduler
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.launch
import java.io.FileInputStream
import java.io.InputStream

class ResourcePreloadProvider : PreloadResourceProvider {

    // 需要预先加载的 channels
    override fun getPreloadAssetPaths(): List<String> = PreloadRegistry.channelsOfString

    override fun release() {
        val context: Context = BaseApplication.getInstance()
        // Launched in the scheduler's own scope, so the work does not wait on the caller.
        PreloadChannelScheduler.launch(ThreadPools.commonDispatcher) {
            PreloadChannelScheduler.runDelayedPreload()
        }
    }

    override fun openAssetStream(assetsPath: String): InputStream? = when {
        ResourceFileResolver.isPreloadable(assetsPath) -> {
            // AssetManager.open throws IOException for a missing asset instead of returning null.
            ResourceFileResolver.appContext.assets.open("preloadResource/$assetsPath")
        }
        else -> {
            // Null when no downloaded file exists; resolveFile may also trigger background
            // reporting.
            ResourceFileResolver.resolveFile(assetsPath)?.run { FileInputStream(this) }
        }
    }

    override fun resolveUri(assetsPath: String, uri: Uri?): Uri? = when {
        ResourceFileResolver.isPreloadable(assetsPath) -> {
            Uri.parse("file:///android_asset/preloadResource/$assetsPath")
        }
        else -> {
            // Falls back to the caller's uri when no downloaded file is found.
            ResourceFileResolver.resolveFile(assetsPath)?.let { Uri.fromFile(it) } ?: uri
        }
    }
}
