/*
 * Exposes the share cache as the UG storage module: clearing deletes the UriParser.shareCachePath
 * directory in the background, and the reported size is fixed.
 */
package com.ss.android.application.article.share.refactor.storage

import com.bytedance.i18n.business.storagemaster.interfaces.StorageModule
import com.bytedance.i18n.business.storagemaster.interfaces.StorageModuleName
import com.ss.android.application.article.share.refactor.watermark.UriParser
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class ShareCacheCleaner : StorageModule {
  override fun getModuleName() = StorageModuleName.UG

  // Deletes the share cache directory in the background.
  override fun clear() {
    // The launch is not awaited, so clear returns before the deletion ends.
    CoroutineScope(ThreadPools.backgroundDispatcher).launch {
      val sharedDir = File(UriParser.shareCachePath)
      if (sharedDir.exists()) {
        sharedDir.deleteRecursively()
      }
    }
  }

  /**
   * 20 × 512 × 1024 = 10,485,760, whatever the directory holds.
   */
  override fun getSize() = 1024 * 512 * 20L
}
