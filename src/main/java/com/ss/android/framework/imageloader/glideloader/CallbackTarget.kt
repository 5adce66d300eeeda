package com.ss.android.framework.imageloader.glideloader

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageTarget

/**
 * Only the placeholder is forwarded to the optional ImageTarget. a() passes this target to the
 * builder's request manager through submitRequest.
 */
class CallbackTarget(
    private val requestBuilder: GlideRequestBuilder<*>,
    private val target: ImageTarget<*>?
): com.bumptech.glide.request.a.f<Any?>(), ImageLoadTask {

    override fun a(placeholder: Drawable?) {
        target?.onLoadPlaceholder(placeholder)
    }

    override fun a(resource: Any?, glideAnimation: Transition<in Any?>?) {

    }

    override fun a() {
        requestBuilder.requestManager.submitRequest(this)
    }

}
