/*
 * Adapts this library's request types to Glide: loadModel picks which Glide load overload receives
 * a RequestModel according to its modelType, and buildViewTarget wraps a View in a Glide target
 * that can also be cancelled as an ImageLoadTask.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RequestModel
import com.ss.android.framework.imageloader.base.target.ImageTarget

fun <ResourceType> RequestBuilder<ResourceType>.loadModel(model: RequestModel): RequestBuilder<ResourceType> {
    ImageLogger.logInfo("GlideRequestCreator", "loadModel", "model:$model ")
    return when (model.modelType) {
        // The when is used as an expression, so it must cover every ModelType and a new type needs
        // a branch here before it compiles.
        RequestModel.ModelType.IMAGE_URL_LIST -> this.load(model.mImageUrlList)
        RequestModel.ModelType.URI -> this.load(model.uri)
        RequestModel.ModelType.URL -> this.load(model.url)
        RequestModel.ModelType.RangeInputStream -> this.load(model.headerPreloadInputStream)
        RequestModel.ModelType.NONE -> {
            ImageLogger.logWarning("GlideRequestCreator", "loadModel", "not support model type,model:$model")
            // The cast selects the String overload of load, so an unsupported model still yields a
            // builder that loads a null model.
            this.load(null as String?)
        }
    }
}

/**
 * The returned target is also an ImageLoadTask. Only the placeholder reaches the optional
 * ImageTarget, and cancel() hands the target back through submitRequest.
 */
fun <T> GlideRequestBuilder<T>.buildViewTarget(view: View, target: ImageTarget<T>?): Target<T> {
    // Implementing ImageLoadTask lets cancel() pass this object to submitRequest, which casts it
    // back to a Glide Target before clearing it.
    return object: CustomViewTarget<View, T>(view), ImageLoadTask {
        override fun onResourceCleared(placeholder: Drawable?) {
            target?.onLoadPlaceholder(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {

        }

        override fun onResourceReady(resource: T, transition: Transition<in T>?) {

        }

        override fun cancel() {
            // The clear does not happen here; submitRequest posts it to the main thread.
            requestManager.submitRequest(this)
        }

    }
}
