package com.bytedance.i18n.business.pathcleaner

import com.bytedance.cleaner.BaseCacheRoot
import com.bytedance.cleaner.ModelDirectories
import com.bytedance.cleaner.NormalDirectories

object PathCleanerConfig : BaseCacheRoot(
    1,
    PathCleanerRoot.rootPath
) {
    val clearPathName = ClearPathCleaner.clearPathKey
    val weakCleaner = WeakPathCleaner()
    val persistCleaner = PersistPathCleaner()

    override val keepPaths: ModelDirectories?
        get() = PathCleanerPrefs

    override val normalPaths: NormalDirectories?
        get() = ClearPathCleaner

    /**
     * Base directories come first, then the weak and persist trees under the same root, so all of
     * them exist before cleaning.
     */
    override fun ensureDirs() {
        super.ensureDirs()
        createDirs(weakCleaner.directories)
        createDirs(persistCleaner.directories)
    }

    /**
     * This order is kept: TopFreePathCleaner and the weak paths come first, then whatever the base
     * adds, and the persist paths last.
     */
    override fun collectTopFree(topFreeList: ArrayList<Any?>) {
        topFreeList.add(TopFreePathCleaner)
        topFreeList.add(weakCleaner)
        super.collectTopFree(topFreeList)
        topFreeList.add(persistCleaner)
    }
}
