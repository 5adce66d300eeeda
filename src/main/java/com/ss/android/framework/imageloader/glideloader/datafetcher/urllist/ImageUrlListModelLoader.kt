/*
 * Turns an ImageCacheKey into a Glide load whose TTNetUrlFetcher reads from the key's url list
 * with the shared Client and ClientType. Glide first asks handles whether the model is usable and
 * then calls buildLoadData for that request.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.urllist

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.bytedance.retrofit2.client.Client
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.glideloader.datafetcher.TTNetUrlFetcher
import java.io.InputStream

class ImageUrlListModelLoader(context: Context,
                              private val mClient: Client,
                              private val clientType: ClientType) : ModelLoader<ImageCacheKey, InputStream> {

    private val context = context.applicationContext

    override fun buildLoadData(model: ImageCacheKey, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // ObjectKey(model) makes the cache key depend on ImageCacheKey's equals and hashCode.
        // Width, height and options change neither the key nor the fetcher.
        return ModelLoader.LoadData<InputStream>(ObjectKey(model), TTNetUrlFetcher(context, mClient, clientType, model))
    }

    override fun handles(model: ImageCacheKey): Boolean {
        // An empty urlList returns false, so Glide passes this loader over for that model.
        return model.urlList.isNotEmpty()
    }
}
