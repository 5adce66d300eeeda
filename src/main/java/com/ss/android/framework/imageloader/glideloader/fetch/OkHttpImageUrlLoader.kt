/*
 * Loads `ImageCacheKey` models over a supplied OkHttp `Call.Factory` through
 * `CropLocOkHttpFetcher`. The `Factory` holds that client and passes it to each loader it builds,
 * so every load from that factory shares one client.
 */
package com.ss.android.framework.imageloader.glideloader.fetch

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.bytedance.glide.ttnet.ImageUrlListModel
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import java.io.InputStream
import okhttp3.Call

class OkHttpImageUrlLoader(val client: Call.Factory) :
    ModelLoader<ImageCacheKey, InputStream?> {
    override fun handles(model: ImageCacheKey): Boolean {
        return model.urlList.isNotEmpty()
    }

    override fun buildLoadData(model: ImageCacheKey, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream?>? {
        val urlList = model.urlList
        // Null and empty URLs are dropped before wrapping, keeping the original order. For
        // example, a list of a URL, a null and a second URL yields two `GlideUrl` objects.
        val newList = urlList.filter { !it.isNullOrEmpty() }.map { GlideUrl(it) }
        return ModelLoader.LoadData(
            ObjectKey(model),
            CropLocOkHttpFetcher(
                client, ImageUrlListModel(newList),
                options, model
            )
        )
    }

    class Factory(val client: Call.Factory) :
        ModelLoaderFactory<ImageCacheKey, InputStream?> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageCacheKey, InputStream?> {
            return OkHttpImageUrlLoader(client)
        }

        override fun teardown() {}
    }
}
