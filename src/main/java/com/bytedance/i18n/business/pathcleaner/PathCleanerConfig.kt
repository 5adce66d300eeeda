package com.bytedance.i18n.business.pathcleaner

import com.bytedance.cleaner.BaseCacheRoot

object PathCleanerConfig : BaseCacheRoot<PathCleanerPrefs, ClearPathCleaner>(
    1,
    PathCleanerRoot.rootPath
) {
    val clearPathName = ClearPathCleaner.clearPathKey
    val weakCleaner = WeakPathCleaner()
    val persistCleaner = PersistPathCleaner()

    override val keepPaths: PathCleanerPrefs
        get() = PathCleanerPrefs.INSTANCE

    override val normalPaths: ClearPathCleaner
        get() = ClearPathCleaner

    /**
     * Base directories come first, then the weak and persist trees under the same root, so all of
     * them exist before cleaning.
     */
    override fun ensureDirs() {
        super.ensureDirs()
        createDirs(weakCleaner.getDirectories())
        createDirs(persistCleaner.getDirectories())
    }

    /**
     * This order is kept: the shared CachePathHolder and the weak paths come first, then whatever the base
     * adds, and the persist paths last.
     */
    override fun collectTopFree(topFreeList: ArrayList<PathHolder>) {
        topFreeList.add(CachePathHolder.INSTANCE)
        topFreeList.add(weakCleaner)
        super.collectTopFree(topFreeList)
        topFreeList.add(persistCleaner)
    }
}
