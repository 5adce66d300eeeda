/*
 * Holds share cache locations and turns existing file paths into provider Uris. It returns null
 * when the file is absent or resolution throws.
 */
package com.ss.android.application.article.share.refactor.watermark

import android.net.Uri
import android.os.Environment
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.image.manager.ImageCacheManager
import com.ss.android.utils.file.AppFileProvider
import java.io.File

object UriParser {
    /**
     * Computed once, on first use of the object, from the external storage path and the package
     * name.
     */
    val shareCachePath
            = Environment.getExternalStorageDirectory().path + "/Android/data/" + BaseApplication.getInstance().packageName + "/share_cache/"

    val imageCachePath
            = ImageCacheManager.getInstance(BaseApplication.getInstance()).cacheDir


    /**
     * Reads the current config value on each call.
     */
    fun isSaveToUserPrivateStorage() = BuzzModelConfig.shareTestConfig.value.enableSaveToUserPrivateStorage

    fun parseUri(absolutePath: String): Uri? {
        return try {
            val file = File(absolutePath);

            if (file.exists()) {
                AppFileProvider.getUriForFile(BaseApplication.getInstance(), file)
            } else {
                null
            }
        } catch (ex: Exception) {
            // Any exception becomes null, the same as for a missing file.
            null
        }
    }
}
