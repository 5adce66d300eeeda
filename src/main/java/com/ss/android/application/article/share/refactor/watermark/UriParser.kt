package com.ss.android.application.article.share.refactor.watermark

import android.net.Uri
import android.os.Environment
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.article.pagenewark.ArticleApplication
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.image.manager2.ImageManager
import com.ss.android.utils.file.AppFileProvider
import java.io.File

object UriParser {
    /**
     * Computed once on first access of the object, ending in a slash so file names can be appended
     * directly.
     */
    val shareCachePath
            = Environment.getExternalStorageDirectory().path + "/Android/data/" + BaseApplication.getInst().packageName + "/share_cache/"

    val imageCachePath
            = ImageManager.getLoader(BaseApplication.getInst()).cachePath


    /**
     * Read from the share test config on every call, not cached.
     */
    fun isSaveToUserPrivateStorage() = BuzzModelConfig.getShareTestConfig().enableSaveToUserPrivateStorage

    /**
     * Returns null when the file does not exist or resolving it throws, so callers must handle
     * null.
     */
    fun parseUri(absolutePath: String): Uri? {
        return try {
            val file = File(absolutePath);

            if (file.exists()) {
                AppFileProvider.getUri(ArticleApplication.getInst(), file)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }
}
