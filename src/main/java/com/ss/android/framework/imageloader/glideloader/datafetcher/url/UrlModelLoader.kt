package com.ss.android.framework.imageloader.glideloader.datafetcher.url

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream
import okhttp3.Call

class UrlModelLoader(private var context: Context, private var client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {
    /**
     * Returns true if the given model is of a type that this loader can fetch data for.
     *
     * @param url The model representing the data to be fetched.
     */
    override fun handles(url: GlideUrl): Boolean {

        return true
    }

    /**
     * Builds the load data keyed by the url, fetched through [OkHttpUrlFetcher].
     */
    override fun buildLoadData(url: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        // The whole GlideUrl is the cache key, so its equality decides cache hits; a new
        // OkHttpUrlFetcher is made per load because each one holds per-request state.
        return ModelLoader.LoadData(ObjectKey(url), OkHttpUrlFetcher(context, client, url))
    }

}
