/*
 * Maps every ImageStream model to a HeaderPreloadFetcher and keys the cache by the model's uri, so
 * two ImageStream objects with the same uri share one cache key; the requested size and options
 * play no part.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.headerpreload

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.ss.android.framework.imageloader.base.model.ImageStream
import java.io.InputStream

class HeaderPreloadLoader (var context: Context) : ModelLoader<ImageStream, InputStream> {
    override fun handles(model: ImageStream): Boolean = true

    override fun buildLoadData(model: ImageStream, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ObjectKey(model.uri), HeaderPreloadFetcher(model))
    }
}
