/*
 * Fetches images over the TTNet stack for `ImageCacheKey` loads. A successful response with a raw
 * response object has its x-crop-loc header parsed into an `AiCropInfo` row. Its body is then read
 * in full, decrypted when the key has a `secretKey`, and returned as a `ByteArrayInputStream`.
 * Errors while storing crop info go to `BaseImageLoader`'s handler, and the body is still returned
 * afterwards.
 */
package com.ss.android.framework.imageloader.glideloader.fetch

import com.bumptech.glide.load.Options
import com.bytedance.glide.ttnet.ImageUrlListModel
import com.bytedance.glide.ttnet.TtnetStreamFetcher
import com.bytedance.retrofit2.HttpResponse
import com.bytedance.retrofit2.mime.TypedInput
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.db.AiCropInfoDao
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.glideloader.crypto.AesGcmDecryptor
import com.bytedance.i18n.cache.ServiceRegistry
import java.io.ByteArrayInputStream
import java.io.InputStream

class CropLocTtnetFetcher constructor(
    url: ImageUrlListModel,
    options: Options,
    val imageUrlList: ImageCacheKey
) : TtnetStreamFetcher(url, options) {
    override fun processResponse(response: HttpResponse<TypedInput>?): InputStream {
        if (response != null && response.isSuccessful()) {
            // When raw is null, both the header step and the body step are skipped, and the parent
            // `processResponse` handles the response. The same happens when the body is null.
            response.raw?.let {
                try {
                    val key = imageUrlList.key as? String
                    val tosKey = it.getFirstHeader("x-crop-loc")?.value
                    if (tosKey != null && key != null) {
                        val aiCropInfo = AiCropInfo.parse(key, tosKey)
                        if (aiCropInfo != null) {
                            ServiceRegistry.getFirst(AiCropInfoDao::class.java).insert(aiCropInfo)
                        }
                    }
                } catch (e: Exception) {
                    BaseImageLoader.exceptionHandler?.onException(e)
                }
                response.body?.apply {
                    val inputStream =
                        this.`in`()
                    // `use` closes the body stream after reading, so the returned stream depends
                    // only on the byte array. `res` starts as the raw bytes and is replaced by the
                    // decrypted bytes only when `secretKey` is non-empty.
                    val readBytes = inputStream.use { it.readBytes() }
                    var res = readBytes
                    // 需要解密
                    val secretKey = imageUrlList.secretKey
                    if (!secretKey.isNullOrEmpty()) {
                        res = AesGcmDecryptor.decrypt(readBytes, secretKey)
                    }
                    return ByteArrayInputStream(res)
                }
            }
        }
        return super.processResponse(response)
    }
}
