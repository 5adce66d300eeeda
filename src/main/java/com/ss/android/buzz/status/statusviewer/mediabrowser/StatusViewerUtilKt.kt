/*
 * Helpers that turn a media browser item into a StatusDataInfo, using its first original image URL
 * as the path.
 */
package com.ss.android.buzz.status.statusviewer.mediabrowser

import com.bytedance.mediabrowser.MediaItemData
import com.bytedance.mediabrowser.MediaItemType
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import java.io.File

/**
 * Gives the file's name only if a file exists at this path; a missing file or any exception leaves
 * rst at its initial value.
 */
fun String.getFileName(): String {
    var rst = ""
    try {
        File(this).run {
            if (exists()) {
                rst = name
            }
        }

    } catch (e: Exception) {

    }
    return rst
}

fun MediaItemData.transformStatusMediaType(): String {
    // VIDEO maps to video/mp4, and every other media type maps to image/jpeg.
    return when (mediaType) {
        MediaItemType.VIDEO -> "video/mp4"
        else -> "image/jpeg"
    }
}

fun MediaItemData.toStatusMediaItem(): StatusDataInfo? {
    val urlList = this?.originImageInfo?.getUrlImageUrlList()?.urlList
    // Returns null when the URL list is null or empty; otherwise the first URL becomes the path
    // with hasDownloaded false.
    return if (urlList.isNullOrEmpty()) null else urlList[0]?.run {
        StatusDataInfo(this, false, this@toStatusMediaItem.transformStatusMediaType(), 0, null, "", this.getFileName(), "")
    }
}
