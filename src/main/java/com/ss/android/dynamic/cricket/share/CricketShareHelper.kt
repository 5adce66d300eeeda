/*
 * Wires a share button that, when a remote config flag enables cricket sharing, builds a share
 * item from a ShareModel and passes it to ActionHelper.share on the main thread. If the watermark
 * strategy allows it, a tap first captures the activity's base_coordinate_layout view on the main
 * dispatcher. It then writes the capture as a JPEG into the directory from getShareDir on a
 * background dispatcher and attaches the file URI. getShareDir tries public external storage, then
 * app-specific external storage, then internal files. The work runs in GlobalScope, so it is not
 * tied to the activity's lifecycle.
 */
package com.ss.android.dynamic.cricket.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.network.threadpool.ThreadPools
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CricketShareHelper {

    companion object {
        fun setupShareView(share: View, actionHelper: com.ss.android.detailaction.ActionHelper, eventParamHelper: com.ss.android.framework.statistic.event2.EventParams, config: com.ss.android.dynamic.cricket.share.ShareModel) {
            // The flag is read once at setup, so visibility only changes when this method is
            // called again; the click listener is attached even when the view is hidden.
            val shareEnable = com.ss.android.buzz.BuzzModelConfig.buzzCricketShareEnable.value
            share.visibility = if (shareEnable) View.VISIBLE else View.GONE
            share.setOnDebounceClickListener {
                val context = share.context
                // The capture needs context.window, so taps from a non-Activity context do
                // nothing.
                if (context is Activity) {
                    GlobalScope.launch(ThreadPools.commonDispatcher) {
                        val shareableItem = com.ss.android.share.SharableItem("", null, config.shareLink, null, 0, 0, "", 0, config.title).apply { type = 0 }
                        // The same flag is read again for the watermark argument of share, so one
                        // value decides both the capture and the share mode.
                        if (!com.ss.android.buzz.BuzzSPModel.waterMarkStrategy.value.cricketEnableWatermark) {
                            // With this fixed marker string no capture or disk write happens.
                            shareableItem.imageUrl = "NO_IMAGE_URL"
                        } else {
                            // Capture the page layout into a JPEG file in the share directory
                            val deferred = GlobalScope.async(ThreadPools.backgroundDispatcher) {
                                // file is set as soon as its path is built. It is deleted and null
                                // is returned if compressing or flushing then throws.
                                var file: File? = null
                                var fos: FileOutputStream? = null
                                try {
                                    // A null directory ends the capture; the item is still shared
                                    // without a file URI.
                                    val dirPath =
                                        getShareDir(context) ?: return@async null
                                    // The view is drawn on the main dispatcher, and the bitmap
                                    // returns to the background coroutine for compression.
                                    val bmp = withContext(ThreadPools.fastMainDispatcher) {
                                    val v =
                                        context.window.decorView.findViewById<View>(com.ss.android.dynamic.cricket.R.id.base_coordinate_layout)
                                            ?: return@withContext null
                                    v.isDrawingCacheEnabled = true
                                    v.buildDrawingCache()
                                    val captured = Bitmap.createBitmap(v.getDrawingCache(false),
                                        0,
                                        0,
                                        v.measuredWidth,
                                        v.measuredHeight)
                                    // The drawing cache is switched off and destroyed after each
                                    // capture, so it is not kept between taps.
                                    v.isDrawingCacheEnabled = false
                                    v.destroyDrawingCache()
                                    captured
                                    } ?: return@async null
                                    val dir = File(dirPath)
                                    // getShareDir has just created this path, so this branch
                                    // normally runs; mkdirs leaves the directory present before
                                    // the file is opened.
                                    if (dir.exists()) {
                                        dir.delete()
                                        dir.mkdirs()
                                    }
                                    // The millisecond timestamp gives each tap its own name, such
                                    // as cricket_share_<millis>.jpg.
                                    file = File("$dirPath${File.separator}cricket_share_${System.currentTimeMillis()}.jpg")
                                    fos = FileOutputStream(file)
                                    // Quality 100 is the highest JPEG quality.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                    fos.flush()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // file is still null if the failure came before its path was
                                    // set, so nothing is deleted then.
                                    file?.delete()
                                    file = null
                                } finally {
                                    try {
                                        fos?.close()
                                    } catch (t: Throwable) {
                                        // a failed close is ignored
                                    }
                                }
                                return@async file
                            }
                            // On a null result imageUrl stays unset and sharing still goes ahead.
                            deferred.await()?.let {
                                shareableItem.imageUrl = Uri.fromFile(it).toString()
                                // The same URI is put on config, and config is passed to share as
                                // shareBase.
                                config.watermarkText = Uri.fromFile(it).toString()
                            }
                        }
                        withContext(ThreadPools.fastMainDispatcher) {
                            // This parameter is written on every tap before share is called.
                            eventParamHelper.putString("share_type", "cricket", false)
                            actionHelper.share(
                                context,
                                shareableItem,
                                0,
                                0,
                                false,
                                config.position,
                                com.ss.android.buzz.ActionSwitch(),
                                eventParamHelper,
                                com.ss.android.buzz.BuzzSPModel.waterMarkStrategy.value.cricketEnableWatermark,
                                shareBase = config as com.ss.android.buzz.share.config.BuzzShareBase
                            )
                        }
                    }
                }
            }

        }

        /**
         * Returns a directory path that has been created, or null if any step throws.
         */
        private fun getShareDir(context: Context): String? {
            return try {
                // "mounted" is the value of Environment.MEDIA_MOUNTED.
                val dirPath = if ("mounted" == Environment.getExternalStorageState()) {
                    if (com.ss.android.application.app.permission.PermissionHelper.hasPermissions(5)) {
                        Environment.getExternalStorageDirectory().absolutePath + File.separator + "helo" + File.separator + "cricket_share"
                    } else {
                        val externalPath = context.getExternalFilesDir(null)?.let {
                            it.absolutePath + File.separator + "cricket_share"
                        }
                        // isEmpty is also true for null, so a missing app external files directory
                        // falls back to internal storage.
                        if (TextUtils.isEmpty(
                                externalPath)
                        ) getFilesShareDir(context) else externalPath
                    }
                } else {
                    getFilesShareDir(context)
                }
                val dir = File(dirPath)
                // A plain file at this path is removed so that mkdirs can create the directory
                // there.
                if (dir.exists() && !dir.isDirectory) {
                    dir.delete()
                }
                // The mkdirs result is not checked, so the path is returned even if creation
                // failed.
                dir.mkdirs()
                dirPath
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Used when external storage is not mounted or the app external files directory is
         * unavailable.
         */
        private fun getFilesShareDir(context: Context): String {
            return "${context.filesDir.absolutePath}${File.separator}cricket_share"
        }
    }
}
