/*
 * Glide model loader that fetches an ImageCacheKey as an InputStream. handles accepts only keys
 * with a non-empty urlList. buildLoadData pairs an ObjectKey over the whole key, which serves as
 * the cache signature, with an OkHttpUrlListFetcher built from the stored context and call
 * factory.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.urllist

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import okhttp3.Call
import java.io.InputStream

class UrlListModelLoader(context: Context, mClient: Call.Factory) : ModelLoader<ImageCacheKey, InputStream> {
    private val mAppContext: Context
    private val mCallFactory: Call.Factory

    override fun buildLoadData(model: ImageCacheKey, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ObjectKey(model), OkHttpUrlListFetcher(mAppContext, mCallFactory, model))
    }

    override fun handles(model: ImageCacheKey): Boolean {
        return !model.urlList.isEmpty()
    }

    init {
        // Only the application context is kept, so the loader holds no reference to a
        // shorter-lived context such as an Activity.
        mAppContext = context.applicationContext
        mCallFactory = mClient
    }
}
