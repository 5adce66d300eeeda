/*
 * Base builder that turns each fluent call into a write on the shared RequestOptions and returns
 * itself, so calls chain in any order before a subclass runs the request. All builder state lives
 * in imageOption, which is supplied at construction, so every call on one builder edits the same
 * options object. Subclasses supply the remaining RequestBuilder members.
 */
package com.ss.android.framework.imageloader.base.request

import android.graphics.drawable.Drawable
import android.view.View
import org.json.JSONObject

abstract class AbstractRequestBuilder<ResourceType>(val imageOption: RequestOptions) :
    RequestBuilder<ResourceType> {

    override fun asBitmap(): RequestBuilder<ResourceType> {
        imageOption.setCenterCrop(true)
        return this
    }

    override fun asDrawable(): RequestBuilder<ResourceType> {
        imageOption.setCircleCrop(true)
        return this
    }

    override fun asGif(): RequestBuilder<ResourceType> {
        imageOption.setForceGif(true)
        return this
    }

    override fun clearView(view: View?) {

    }

    override fun setSizeMultiplier(sizeMultiplier: Float): RequestBuilder<ResourceType> {
        imageOption.setSizeMultiplier(sizeMultiplier)
        return this
    }

    override fun setPriority(priority: Priority): RequestBuilder<ResourceType> {
        imageOption.setPriority(priority)
        return this
    }

    override fun setPlaceholder(drawable: Drawable?): RequestBuilder<ResourceType> {
        imageOption.setPlaceholderDrawable(drawable)
        return this
    }

    override fun setPlaceholderRes(resId: Int): RequestBuilder<ResourceType> {
        imageOption.setPlaceholderId(resId)
        return this
    }

    override fun setScaleType(roundedCornersParams: RoundedCornersParams): RequestBuilder<ResourceType> {
        imageOption.setRoundedCornersParams(roundedCornersParams)
        return this
    }

    override fun setOverrideSize(overrideWidth: Int, overrideHeight: Int): RequestBuilder<ResourceType> {
        imageOption.setSize(overrideWidth, overrideHeight)
        return this
    }

    /**
     * The JSON is stored as the options' extras without being parsed here, and a null value is
     * passed through as it is.
     */
    override fun loadJson(json: JSONObject?): RequestBuilder<ResourceType> {
        imageOption.setExtras(json)
        return this
    }

    /**
     * Disabling the cache here sets only the skip-memory-store option; no other cache setting is
     * touched.
     */
    override fun disableCache(): RequestBuilder<ResourceType> {
        imageOption.setSkipMemoryStore(true)
        return this
    }

    /**
     * The enabled flag is stored as the options' auto-play setting.
     */
    override fun setEnabled(enabled: Boolean): RequestBuilder<ResourceType> {
        imageOption.setAutoPlay(enabled)
        return this
    }
}
