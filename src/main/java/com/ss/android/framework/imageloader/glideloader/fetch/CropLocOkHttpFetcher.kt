/*
 * Fetches images over an OkHttp `Call.Factory` for `ImageCacheKey` loads. On a successful response
 * it first stores crop data taken from the x-crop-loc header. It then returns the whole body as an
 * in-memory stream, decrypted when the key carries a `secretKey`. Failures while storing crop data
 * go to the shared exception handler and do not stop the load.
 */
package com.ss.android.framework.imageloader.glideloader.fetch

import com.bumptech.glide.integration.okhttp3.OkHttpUrlListStreamFetcher
import com.bumptech.glide.load.Options
import com.bytedance.glide.ttnet.ImageUrlListModel
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.db.AiCropInfoDao
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.glideloader.crypto.AesGcmDecryptor
import com.bytedance.i18n.cache.ServiceRegistry
import java.io.ByteArrayInputStream
import java.io.InputStream
import okhttp3.Call
import okhttp3.Response

class CropLocOkHttpFetcher(
    mClient: Call.Factory,
    url: ImageUrlListModel,
    options: Options,
    val imageUrlList: ImageCacheKey
) : OkHttpUrlListStreamFetcher(mClient, url, options) {
    override fun processResponse(response: Response?, contentLength: Long): InputStream {
        if (null != response && response.isSuccessful) {
            try {
                // Crop info is stored only when the cache key is a String and the header is
                // present, and nothing is inserted when `AiCropInfo.parse` returns null.
                val key = imageUrlList.key as? String
                val tosKey = response.header("x-crop-loc")
                if (tosKey != null && key != null) {
                    val aiCropInfo = AiCropInfo.parse(key, tosKey)
                    if (aiCropInfo != null) {
                        ServiceRegistry.getFirst(AiCropInfoDao::class.java).insert(aiCropInfo)
                    }
                }
            } catch (e: Exception) {
                BaseImageLoader.exceptionHandler?.onException(e)
            }
            // The body is read fully into bytes so it can be decrypted as one array. A null body
            // falls through to the parent `processResponse`, as an unsuccessful response does.
            response.body()?.let {
                val bytes = it.bytes()
                // 需要解密
                val secretKey = imageUrlList.secretKey
                if (!secretKey.isNullOrEmpty()) {
                    return ByteArrayInputStream(AesGcmDecryptor.decrypt(bytes, secretKey))
                }
                return ByteArrayInputStream(bytes)
            }
        }
        return super.processResponse(response, contentLength)
    }
}
