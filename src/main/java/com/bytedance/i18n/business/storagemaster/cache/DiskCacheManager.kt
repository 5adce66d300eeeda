/*
 * Holds every StorageModule found through ServiceRegistry and clears their disk caches. clearAll
 * calls each module's own clear() and then deletes the lru folder inside that module's directory.
 * getModuleDir builds that directory under the app's external files path and creates it if needed.
 */
package com.bytedance.i18n.business.storagemaster.cache

import android.os.Looper
import com.bytedance.i18n.business.storagemaster.StorageMaster
import com.bytedance.i18n.business.storagemaster.interfaces.StorageModule
import com.bytedance.i18n.business.storagemaster.util.FileUtils2
import com.bytedance.i18n.business.storagemaster.util.StoragePathUtils
import com.bytedance.i18n.cache.ServiceRegistry
import java.io.File

object DiskCacheManager {
    /**
     * Loaded once, when the object is first used; the registry iterator is drained into a list so
     * every later call reuses the same modules.
     */
    private var modules: List<StorageModule> = ServiceRegistry.iterator(
        StorageModule::class.java)
        .asSequence()
        .toList()

    fun getModules(): List<StorageModule> = modules

    fun clearAll() {
        modules.forEach {
            it.clear()
            // Disk IO must not run on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw Exception("CalledFromWrongThreadException")
            }
            // A failed delete is swallowed so the loop still goes on to the next module.
            try {
                // Deletes the module's "lru" cache directory with everything in it.
                File(getModuleDir(it), "lru").deleteRecursively()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * The folder name is the lowercased name of getModuleName(), so a name IMAGE maps to the
     * folder image under the external files path.
     */
    fun getModuleDir(module: StorageModule) = File(StoragePathUtils.getExternalFilesDirPath(StorageMaster.application), module.getModuleName().name.toLowerCase()).also { FileUtils2.ensureDirectory(it) }
}
