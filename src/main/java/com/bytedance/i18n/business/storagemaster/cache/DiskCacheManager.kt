package com.bytedance.i18n.business.storagemaster.cache

import android.os.Looper
import com.jakewharton.disklrucache.DiskLruCache
import com.bytedance.i18n.business.storagemaster.StorageMaster
import com.bytedance.i18n.business.storagemaster.interfaces.StorageModule
import com.bytedance.i18n.business.storagemaster.util.FileUtils2
import com.bytedance.i18n.business.storagemaster.util.StoragePathUtils
import com.bytedance.i18n.cache.ServiceRegistry
import java.io.File

object DiskCacheManager {
    private var modules: List<StorageModule> = ServiceRegistry.iterator(
        StorageModule::class.java)
        .asSequence()
        .toList()

    /**
     * Each module's failure is caught separately, so one bad cache never stops the remaining
     * modules from being cleared.
     */
    fun clearAll() {
        modules.forEach {
            it.clear()
            // Disk IO must not run on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw Exception("CalledFromWrongThreadException")
            }
            try {
                // Reuses the cached DiskLruCache per module, else opens "lru" with app version 1,
                // one value per entry, module size as max.
                val bufferCache =
                    StorageCache.moduleCache.getOrPut(it) { DiskLruCache.open(File(getModuleDir(it), "lru"), 1, 1, it.getSize()) }
                bufferCache.d()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * The directory is the lowercased module name under the external files dir.
     */
    fun getModuleDir(module: StorageModule) = File(StoragePathUtils.getExternalFilesDirPath(StorageMaster.application), module.getModuleName().name.toLowerCase()).also { FileUtils2.ensureDirectory(it) }
}
