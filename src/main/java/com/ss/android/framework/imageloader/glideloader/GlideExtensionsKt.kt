package com.ss.android.framework.imageloader.glideloader

import android.graphics.drawable.Drawable
import android.view.View
import com.ss.android.framework.imageloader.base.request.RequestBuilder
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RequestModel
import com.ss.android.framework.imageloader.base.target.ImageTarget

/**
 * Chooses the load overload by modelType. NONE logs a warning but still loads noneUrl instead of
 * throwing, so callers always get a builder back.
 */
fun <ResourceType> RequestBuilder<ResourceType>.loadModel(model: RequestModel): RequestBuilder<ResourceType> {
    ImageLogger.instance.logDebug("GlideRequestCreator", "loadModel", "model:$model ")
    return when (model.modelType) {
        RequestModel.ModelType.IMAGE_URL_LIST -> this.load(model.mImageUrlList)
        RequestModel.ModelType.URI -> this.load(model.uri)
        RequestModel.ModelType.URL -> this.load(model.url)
        RequestModel.ModelType.RangeInputStream -> this.load(model.headerPreloadInputStream)
        RequestModel.ModelType.NONE -> {
            ImageLogger.instance.logWarning("GlideRequestCreator", "loadModel", "not support model type,model:$model")
            this.load(model.noneUrl)
        }
    }
}

/**
 * The returned target is also an ImageLoadTask. Only the placeholder reaches the optional
 * ImageTarget, and a() hands the target back through submitRequest.
 */
fun <T> GlideRequestBuilder<T>.buildViewTarget(view: View, target: ImageTarget<T>?): Target<T> {
    return object: com.bumptech.glide.request.a.c<View, T>(view), ImageLoadTask {
        override fun a_(placeholder: Drawable?) {
            target?.onLoadPlaceholder(placeholder)
        }

        override fun b(errorDrawable: Drawable?) {

        }

        override fun a(resource: T, transition: Transition<in T>?) {

        }

        override fun a() {
            requestManager.submitRequest(this)
        }

    }
}
