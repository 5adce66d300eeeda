/*
 * Defines a cache directory tree made of a keep subtree (K) and a normal subtree (N), each holding
 * cache, image and media folders. init registers the app context, version store and logger in
 * global holders, creates the folders, collects subtrees into pathHolders, raises the stored
 * version from the main process only, and finally publishes this instance through CacheRootHolder.
 * Subclasses supply keepPaths and normalPaths, and may extend ensureDirs and collectTopFree.
 */
package com.bytedance.cleaner

import android.content.Context
import com.bytedance.hpath.AppContextHolder
import com.bytedance.hpath.CacheLogger
import com.bytedance.hpath.LogDelegator
import com.bytedance.hpath.PathUtils
import com.bytedance.hpath.VersionStore
import com.bytedance.hpath.VersionStoreHolder
import java.io.File

abstract class BaseCacheRoot<K : ModelDirectories, N : NormalDirectories>(version: Int, val rootPath: String) {
    // the constructor argument is not used; the stored version is always 1
    val version: Int = 1
    val pathHolders = ArrayList<PathHolder>()
    val cacheStore: CacheStore = CacheStore()

    /**
     * These shortcuts all resolve inside normalPaths, never keepPaths.
     */
    val cacheDir: String get() = normalPaths.cacheDir
    val mediaDir: String get() = normalPaths.mediaDir
    val imageDir: String get() = normalPaths.imageDir

    abstract val keepPaths: K
    abstract val normalPaths: N

    /**
     * The root first, then keep directories before normal ones.
     */
    open fun ensureDirs() {
        // createDirs uses mkdir, which creates only one level, so parents must exist before their
        // children.
        createDirs(listOf(rootPath))
        createDirs(keepPaths.getDirectories())
        createDirs(normalPaths.getDirectories())
    }

    /// 收集走FreeHandler的路径
    open fun collectTopFree(topFreeList: ArrayList<PathHolder>) {
        // By default only normalPaths is collected; keepPaths is not added.
        normalPaths.let {
            topFreeList.add(it)
        }
    }

    /**
     * Existing paths are skipped; mkdir's boolean result is not checked.
     */
    fun createDirs(pathList: List<String>) {
        pathList.forEach {
            val dir = File(it)
            if (dir.exists().not()) {
                dir.mkdir()
            }
        }
    }

    fun init(app: Context, versionStore: VersionStore, logger: CacheLogger) {
        AppContextHolder.setAppContext(app.applicationContext)
        VersionStoreHolder.store = versionStore
        LogDelegator.delegate = logger

        ensureDirs()
        collectTopFree(pathHolders)
        val appContext = AppContextHolder.getAppContext()!!
        PathUtils.getProcessName(appContext)?.let {
            // Only the main process qualifies: its name equals the package name and has no ':'
            // suffix, so a name such as pkg:push is skipped. The version only moves up; for
            // example, a stored 0 becomes 1, while a stored 2 is left alone.
            if (it.contains(":").not() && it == appContext.packageName) {
                val currentVersion = VersionStoreHolder.current.getVersion()
                if (currentVersion < version) {
                    VersionStoreHolder.current.setVersion(version)
                }
            }
        }
        // Publishing comes last, after the folders exist and the holders are set.
        CacheRootHolder.cacheRoot = this
    }

    abstract class PathHolder {
        val paths: List<String> = ArrayList()
    }

    open class CacheDirectories(val root: String) : PathHolder() {
        val cacheDir: String = File(root, "cache").absolutePath
        val imageDir: String = File(root, "image").absolutePath
        val mediaDir: String = File(root, "media").absolutePath

        override fun toString(): String {
            return "path:$root"
        }

        open fun getDirectories(): MutableList<String> {
            // root is listed first so that its children can be created with single-level mkdir
            // after it exists.
            return mutableListOf(root, cacheDir, mediaDir, imageDir)
        }

        fun resolve(child: String) = File(root, child).absolutePath
    }

    companion object
}
