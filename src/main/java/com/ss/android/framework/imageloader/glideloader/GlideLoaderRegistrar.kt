/*
 * Builds the Glide-backed loader from the given option and registers it in
 * ImageLoaderServiceManager's loaders map under the GLIDE key.
 */
package com.ss.android.framework.imageloader.glideloader

import com.ss.android.framework.imageloader.base.AvailableLoader
import com.ss.android.framework.imageloader.base.ImageLoaderOption
import com.ss.android.framework.imageloader.base.ImageLoaderRegistrar
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager

class GlideLoaderRegistrar : ImageLoaderRegistrar {
    override fun register(imageLoaderOption: ImageLoaderOption) {
        val builder = GlideLoaderBuilder(imageLoaderOption)
        val imageLoader = builder.build()
        // The assignment replaces any loader already stored under that key.
        ImageLoaderServiceManager.INSTANCE.loaders[AvailableLoader.GLIDE.value] = imageLoader
    }
}
