/*
 * Wraps the source of an image request (a path, URI, URL, resource id, cache-key URL list or
 * preloaded stream) behind a ModelType tag. Each secondary constructor picks the tag and sets the
 * one lateinit field that matches it. Reading a field for another tag throws
 * UninitializedPropertyAccessException, which is why toString, equals and hashCode all switch on
 * modelType first. The no-argument constructor and EMPTY leave the type as NONE. Debug stage
 * traces build up in requestTrace only while debug is enabled.
 */
package com.ss.android.framework.imageloader.base.request

import android.content.Context
import android.net.Uri
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.debug.ImageRequestTrace
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.model.ImageStream
import org.json.JSONObject
import java.io.File

class RequestModel() {
    constructor(url: String) : this() {
        if (url.isEmpty()) {
            modelType = ModelType.NONE
            return
        }
        if (url.startsWith("/")) {
            uri = Uri.fromFile(File(url))
            modelType = ModelType.URI
        } else if (url.startsWith("http")) {
            this.url = url
            modelType = ModelType.URL
        } else {
            uri = Uri.parse(url)
            modelType = ModelType.URI
        }
    }

    constructor(uri: Uri) : this() {
        this.uri = uri
        modelType = ModelType.URI
    }

    constructor(resourceId: Int, context: Context) : this() {
        uri = Uri.parse("android.resource://" + context.packageName + "/" + resourceId)
        modelType = ModelType.URI
    }

    constructor(file: File) : this() {
        uri = Uri.fromFile(file)
        modelType = ModelType.URI
    }

    /**
     * A null or empty URL list gives NONE and stores nothing. Otherwise the key gets a
     * back-reference to this model.
     */
    constructor(imageUrlList: ImageCacheKey) : this() {
        if (imageUrlList.urlList.isNullOrEmpty()) {
            modelType = ModelType.NONE
            return
        }
        this.mImageUrlList = imageUrlList
        modelType = ModelType.IMAGE_URL_LIST
        imageUrlList.request = this
    }

    constructor(headerPreloadInputStream: ImageStream) : this() {
        this.headerPreloadInputStream = headerPreloadInputStream
        modelType = ModelType.RangeInputStream
    }

    var tag: String? = null
    var modelType = ModelType.NONE
    var requestContext = RequestContext()
    lateinit var uri: Uri
    lateinit var url: String
    lateinit var mImageUrlList: ImageCacheKey
    lateinit var headerPreloadInputStream: ImageStream
    /**
     * The list is created on first access, so a model that never records a trace never allocates
     * one.
     */
    val requestTrace by lazy { mutableListOf<ImageRequestTrace>() }

    fun addRequestTrace(
            stage: ImageRequestTrace.ImageRequestStage,
            info: String = "",
            throwable: Throwable? = null
    ) {
        if (BaseImageLoader.debugEnabled) {
            requestTrace.add(
                    ImageRequestTrace(
                            stage.stateName,
                            System.currentTimeMillis(),
                            info = info,
                            throwable = throwable))
        }
    }

    override fun toString(): String {
        return when (modelType) {
            ModelType.NONE -> ""
            ModelType.URI -> uri.toString()
            ModelType.URL -> url
            ModelType.IMAGE_URL_LIST -> mImageUrlList.urlList.toString()
            ModelType.RangeInputStream -> headerPreloadInputStream.toString()
        }
    }

    /**
     * Models of different types are never equal. Two NONE models are always equal, whatever their
     * other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is RequestModel && other.modelType == modelType) {
            return when (modelType) {
                ModelType.NONE -> true
                ModelType.URI -> uri == other.uri
                ModelType.URL -> url == other.url
                ModelType.IMAGE_URL_LIST -> mImageUrlList == other.mImageUrlList
                ModelType.RangeInputStream -> headerPreloadInputStream == other.headerPreloadInputStream
            }
        } else return false
    }

    /**
     * Combines the type's ordinal with the hash of the selected field. For example, NONE gives
     * 31*0+0 = 0. This agrees with equals, because equal models share both the type and the
     * compared field.
     */
    override fun hashCode(): Int {
        val fieldHash = when (modelType) {
            ModelType.NONE -> 0
            ModelType.URI -> uri.hashCode()
            ModelType.URL -> url.hashCode()
            ModelType.IMAGE_URL_LIST -> mImageUrlList.hashCode()
            ModelType.RangeInputStream -> headerPreloadInputStream.hashCode()
        }
        return 31 * modelType.ordinal + fieldHash
    }

    enum class ModelType(val value: String) {
        NONE("none"),
        IMAGE_URL_LIST("urlList"),
        URI("uri"),
        URL("url"),
        RangeInputStream("headerPreloadInputStream")
    }

    data class RequestContext(
            /*是否返回缩略图*/
            var isThumbnail: Boolean = false,
            var extraLogs: JSONObject? = null
    )

    companion object {
        /**
         * One shared NONE instance, equal to any other NONE model.
         */
        val EMPTY = RequestModel()
    }
}
