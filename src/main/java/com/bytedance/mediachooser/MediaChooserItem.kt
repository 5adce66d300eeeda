/*
 * Shared view of a chosen media file; GIF means the MIME type is exactly image/gif.
 */
package com.bytedance.mediachooser

interface MediaChooserItem {
    val filePath: String
    val mimeType: String
    val isFromCamera: Boolean
    val isGif: Boolean
        get() = mimeType == "image/gif"
}
