/*
 * Implements a request builder that records nothing. Each configuration or load method returns the
 * same instance unchanged, the into and clear methods do nothing, and the task lookups return
 * null. A chain such as loadUrl(url).setPlaceholderRes(id).intoWithParams(view, null) therefore
 * leaves the view untouched. Its shared instances can be handed to any caller because no method
 * changes a field.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.model.ImageStream
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.framework.imageloader.base.request.RequestBuilder
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.imageloader.base.target.ImageTarget
import org.json.JSONObject
import java.io.File
import java.util.HashMap

class EmptyImageRequest<ResourceType> : RequestBuilder<ResourceType> {

    /**
     * Holds one shared instance per resource type, handed out by EmptyImageLoader.
     */
    companion object {
        val fileRequest = EmptyImageRequest<File>()
        val drawableRequest = EmptyImageRequest<Drawable>()
        val bitmapRequest = EmptyImageRequest<Bitmap>()
    }

    override fun asDrawable() = this

    override fun disableCache() = this

    /**
     * Keeps the caller's type argument rather than switching to Bitmap, so the chain continues on
     * this same object.
     */
    override fun asBitmap() = this as RequestBuilder<ResourceType>

    override fun asGif() =  this

    override fun setEnabled(enabled: Boolean) = this

    override fun setOptions(options: RequestOptions?) = this

    override fun setScaleType(roundedCornersParams: RoundedCornersParams) = this

    override fun loadFile(file: File?) = this

    override fun loadUrl(url: String?) =  this

    override fun loadJson(json: JSONObject?) = this

    override fun setSizeMultiplier(sizeMultiplier: Float) = this

    override fun setRetryCount(retryCount: Int) = this

    override fun setPlaceholderRes(placeholderRes: Int) = this

    override fun setPlaceholder(placeholderDrawable: Drawable?) = this

    override fun loadUri(uri: Uri?) = this

    override fun setListener(listener: ImageStream?) = this

    override fun loadCacheKey(options: ImageCacheKey?) = this

    override fun setCallback(callback: ImageTarget<ResourceType>?) = this

    override fun setPriority(priority: Priority) = this

    override fun setOverrideSize(width: Int, height: Int) = this

    override fun clearView(view: View?) {}

    /**
     * Neither the view nor the callback is touched, so the callback is never invoked.
     */
    override fun intoWithCallback(view: ImageView?, callback: ImageTarget<ResourceType>?, params: HashMap<String, String>?) {}

    override fun intoWithParams(view: ImageView?, params: HashMap<String, String>?) {}

    /**
     * Null here means this request has no load task.
     */
    override fun getTarget(): ImageLoadTask? = null

    override fun getConfig(): ImageLoadTask? = null
}
