package com.ss.android.publishservice

/**
 * The picture picked in the publisher's input panel; its size is set once it is shown.
 */
class ImageAttachment(val filePath: String?, val mimeType: String?, val isFromCamera: Boolean, val isGif: Boolean) {
    var width: Int = 0
    var height: Int = 0
}
