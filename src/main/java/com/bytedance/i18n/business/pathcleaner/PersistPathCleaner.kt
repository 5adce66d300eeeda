/*
 * A cache-directories set whose root is the "persist" subfolder of the HPath root.
 */
package com.bytedance.i18n.business.pathcleaner

import com.bytedance.cleaner.BaseCacheRoot
import java.io.File

class PersistPathCleaner : BaseCacheRoot.CacheDirectories(
    File(
        PathCleanerRoot.rootPath,
        PERSIST
    ).absolutePath
) {
    companion object {
        private const val PERSIST = "persist"
    }
}
