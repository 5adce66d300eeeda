/*
 * A cache-directories set whose root is the "weak" subfolder of the HPath root.
 */
package com.bytedance.i18n.business.pathcleaner

import com.bytedance.cleaner.BaseCacheRoot
import java.io.File

class WeakPathCleaner : BaseCacheRoot.CacheDirectories(
    File(
        PathCleanerRoot.rootPath,
        WEAK
    ).absolutePath
) {
    companion object {
        private const val WEAK = "weak"
    }
}
