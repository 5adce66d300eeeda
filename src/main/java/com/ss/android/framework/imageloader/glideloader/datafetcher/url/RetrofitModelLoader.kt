/*
 * Maps every GlideUrl to a RetrofitUrlFetcher that uses the given client, keyed for caching by the
 * GlideUrl itself. clientType is only passed through so the fetcher can tag its statistics, and
 * size and options are ignored.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.url

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.ss.android.framework.imageloader.base.statistics.ClientType
import java.io.InputStream

class RetrofitModelLoader(private var context: Context, private var clientType: ClientType, private var client: com.bytedance.retrofit2.client.Client)
    : ModelLoader<GlideUrl, InputStream> {
    override fun handles(url: GlideUrl): Boolean {
        return true
    }

    override fun buildLoadData(url: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ObjectKey(url), RetrofitUrlFetcher(context, client, clientType, url))
    }
}
