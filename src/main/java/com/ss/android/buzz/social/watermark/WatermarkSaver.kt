/*
 * Implements SaveWatermarkService by drawing a watermark bitmap for text materials and writing it
 * to saveDir/saveName on a background coroutine. Missing permission 5, no watermark and a failed
 * write are all reported the same way, as onProgress(0). A successful write is reported through
 * onSaved with the file.
 */
package com.ss.android.buzz.social.watermark

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.share.refactor.loader.loadWaterMarker
import com.ss.android.application.service.watermark.SaveWatermarkService
import com.ss.android.buzz.watermark.refactor.TextMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkGenerator
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.BitmapFileWriter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class WatermarkSaver : SaveWatermarkService {
  override fun saveWatermark(
    context: Context,
    callBack: SaveWatermarkService.SaveCallback,
    material: WatermarkImageSourceBase?,
    saveDir: String,
    saveName: String
  ) {
    // The permission check runs on the calling thread, so nothing is launched when it fails.
    if (!PermissionHelper.hasPermissions(5)) {
      callBack.onProgress(0)
      return
    }
    GlobalScope.launch(ThreadPools.backgroundDispatcher) {
        // onSuccess fires before generation starts, so it is also called on runs that later report
        // onProgress(0).
        callBack.onSuccess()
        // Only text materials get a rendered watermark bitmap
        val watermark = if ( material is TextMaterial ) {
          // If the lookup or generateAsync returns null, the whole expression is null and goes to
          // the failure branch below.
          ServiceRegistry.instance.loadWaterMarker<WatermarkGenerator>(WatermarkGenerator::class.java, "BuzzFeedImageWaterMarker")?.generateAsync(context, material)?.await()
        } else
          null

        if (watermark == null) {
          callBack.onProgress(0)
          return@launch
        }

        val savePath = File(saveDir, saveName)
        val success = BitmapFileWriter.saveBitmapToFile(watermark, savePath)
        // saveBitmapToFile reports failure by returning false, not by throwing, so that case ends
        // in onProgress(0).
        if (success) {
          callBack.onSaved(savePath)
        } else {
          callBack.onProgress(0)
        }
    }
  }



}
