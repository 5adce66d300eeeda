/*
 * Runs SplitCompat.install once per distinct AssetManager: the weakly held last manager gives a
 * quick exit, and a set of identity hashes catches managers seen earlier. reset clears both, so
 * the next call installs again.
 */
package com.ss.android.commons.dynamic.installer.assets

import android.content.Context
import android.content.res.AssetManager
import com.google.android.play.core.splitcompat.SplitCompat
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog
import java.lang.ref.WeakReference

/**
 * Tracks the last AssetManager seen and the identity hashes of every one already handled, so SplitCompat.install
 * runs once per distinct hash until reset.
 */
internal abstract class AssetInjector {

    @Volatile
    private var assetsRef: WeakReference<AssetManager>? = null
    private var injectedAssetHashes = mutableSetOf<Int>()

    fun reset() {
        synchronized(this) {
            assetsRef = null
            injectedAssetHashes.clear()
        }
    }


    fun injectAssets(context: Context, assets: AssetManager) {
        // Unsynchronized fast path on the volatile reference. The check is repeated under the lock
        // because another thread may have stored the same manager in the meantime.
        if (assetsRef?.get() == assets) return
        synchronized(this) {
            if (assetsRef?.get() == assets) return
            assetsRef = WeakReference(assets)

            val assetsId = System.identityHashCode(assets)
            // A manager that was replaced and later comes back still matches its stored hash, so
            // it is not installed twice.
            if (!injectedAssetHashes.contains(assetsId)) {
                SplitCompat.install(context)
                injectedAssetHashes.add(assetsId)

                if (DebugConfig.enabled) {
                    DynamicLog.e("tryAssetsInject context: $context; assets:$assets")
                }
            }
        }
    }
}
