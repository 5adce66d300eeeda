package com.ss.android.framework.imageloader.glideloader

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageTarget

/**
 * Only the placeholder is forwarded to the optional ImageTarget. cancel() passes this target to the
 * builder's request manager through submitRequest.
 */
class CallbackTarget(
    private val requestBuilder: GlideRequestBuilder<*>,
    private val target: ImageTarget<*>?
): com.bumptech.glide.request.target.CustomTarget<Any?>(), ImageLoadTask {

    override fun onLoadCleared(placeholder: Drawable?) {
        target?.onLoadPlaceholder(placeholder)
    }

    override fun onResourceReady(resource: Any, glideAnimation: Transition<in Any?>?) {

    }

    override fun cancel() {
        requestBuilder.requestManager.submitRequest(this)
    }

}
