/*
 * Abstract base for media records: subclasses override the open defaults, identity is decided by
 * id alone, and the natural order sorts by dateTaken, newest first.
 */
package com.bytedance.testchooser.model

import com.bytedance.mediachooser.MediaChooserType

abstract class MediaInfo : MediaRecord, Comparable<MediaInfo> {
    open val id: Int = 0
    open val bucketId: Int = 0
    open val bucketName: String = ""
    abstract val imagePath: String
    open val imageWidth: Int = 0
    open val imageHeight: Int = 0
    open val isValid = true
    open val isCheckedFromFile = false
    open val isTypeSame = false
    open val thumbImagePath: String? = ""
    open val isFromCamera = false
    open val mimeType: String = ""
    open val dateTaken: Long = 0
    open val size: Long = 0

    open val uniqueKey: Long = 4768639343898021972L

    /**
     * Exact, case-sensitive match, so other spellings of the GIF type do not count.
     */
    val isGif: Boolean
        get() = "image/gif" == mimeType

    abstract val mediaType: MediaChooserType

    constructor()

    override fun equals(other: Any?): Boolean {
        return (other is MediaInfo) && this.id == other.id
    }

    /**
     * Orders by date taken, newest first.
     */
    override fun compareTo(other: MediaInfo): Int {
        // Example: this.dateTaken = 100 and other.dateTaken = 200 give 1, placing this after the
        // newer item.
        return if (other.dateTaken > this.dateTaken) {
            1
        } else if (other.dateTaken < this.dateTaken) {
            -1
        } else {
            0
        }
    }
}
