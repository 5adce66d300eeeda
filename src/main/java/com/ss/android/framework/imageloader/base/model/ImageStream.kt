/*
 * Pairs an opened image stream with its URI; equality, hashing and the string form use the URI
 * alone, never the stream.
 */
package com.ss.android.framework.imageloader.base.model

import java.io.InputStream

class ImageStream(val inputStream: InputStream, val uri: String) {
    override fun toString(): String {
        return uri
    }

    override fun hashCode(): Int {
        return uri.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is ImageStream) {
            return other.uri == uri
        }
        return false
    }
}
