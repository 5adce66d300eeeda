/*
 * Identifies a cached image by its explicit key, or by its URL list when the key is null or an
 * empty string.
 */
package com.ss.android.framework.imageloader.base.model

import com.ss.android.framework.imageloader.base.request.RequestModel

class ImageCacheKey @JvmOverloads constructor(urls: List<String?>, var key: Any?, val secretKey: String? = null) {

    var request: RequestModel? = null

    var urlList: List<String?> = urls

    /**
     * Fixed at construction, so later changes to key or urlList leave equality and hashing
     * unchanged; secretKey and request never take part.
     */
    private var resolvedKey: Any? = if (key == null || (key is String && (key as String).isEmpty())) {
        urlList
    } else {
        key
    }

    private var cachedHash: Int = 0

    override fun toString(): String {
        return resolvedKey.toString()
    }

    override fun hashCode(): Int {
        // Zero means not yet computed, so a key whose hash is 0 is rehashed on every call.
        if (cachedHash == 0) {
            cachedHash = resolvedKey?.hashCode() ?: 0
        }
        return cachedHash
    }

    fun describe(): String {
        return "key is:$key,urlList is $urlList,secretKey is $secretKey"
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is ImageCacheKey -> other.resolvedKey == resolvedKey
            else -> false
        }
    }
}
