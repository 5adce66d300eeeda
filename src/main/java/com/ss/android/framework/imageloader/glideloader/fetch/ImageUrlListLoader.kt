/*
 * Turns an `ImageCacheKey`'s URL list into a Glide load served by `CropLocTtnetFetcher`. The
 * nested `Factory` builds a new, stateless loader on each call and has nothing to tear down.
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

class ImageUrlListLoader : ModelLoader<ImageCacheKey, InputStream?> {
    override fun handles(model: ImageCacheKey): Boolean {
        // Only the list size is checked here. A list whose entries are all null or empty still
        // passes and reaches `buildLoadData`, which then produces an empty `ImageUrlListModel`.
        return model.urlList.isNotEmpty()
    }

    override fun buildLoadData(model: ImageCacheKey, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream?>? {
        val urlList = model.urlList
        val newList = urlList.filter { !it.isNullOrEmpty() }.map { GlideUrl(it) }
        // `ObjectKey(model)` makes the key object itself the cache identity, so the key's equality
        // decides cache hits.
        return ModelLoader.LoadData(ObjectKey(model), CropLocTtnetFetcher(ImageUrlListModel(newList), options, model))
    }

    class Factory : ModelLoaderFactory<ImageCacheKey, InputStream?> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageCacheKey, InputStream?> {
            return ImageUrlListLoader()
        }

        override fun teardown() {}
    }
}
