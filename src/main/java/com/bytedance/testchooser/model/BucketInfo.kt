/*
 * Immutable description of one media album with defaults for every field, so an empty placeholder
 * can be built without arguments.
 */
package com.bytedance.testchooser.model

import com.bytedance.mediachooser.MediaChooserType

data class BucketInfo(
    val bucketKey: Long = -2232895995725474230,
    val id: Int = 0,
    val name: String = "",
    val visible: Boolean = false,
    val count: Int = 0,
    val path: String = "",
    val imgPath: String = "",
    val bucketType: MediaChooserType = MediaChooserType.ALL_MEDIA
) {
    /**
     * Leaves out bucketKey, visible, path and bucketType.
     */
    override fun toString(): String {
        return "BucketInfo id=$id name=$name count=$count imgPath=$imgPath"
    }
}
