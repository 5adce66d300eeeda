/*
 * Image record whose private constructor values back the properties MediaInfo declares open or
 * abstract, each exposed through a getter override. As a data class it supplies copy, which
 * MediaInfoFunctions uses to produce a revalidated image instead of mutating one. It also
 * generates its own equals and hashCode over every constructor value, so two images with the same
 * id but a different isValid are not equal, unlike MediaInfo's id-only rule.
 */
package com.bytedance.testchooser.model

import com.bytedance.mediachooser.MediaChooserType

data class ImageInfo2(
    private val id2: Int,
    private val bucketId2: Int,
    private val bucketName2: String,
    private val imageWidth2: Int = 0,
    private val imageHeight2: Int = 0,
    override val isValid: Boolean = true,
    private val checkedFromFile2: Boolean = false,
    private val typeSame2: Boolean = false,
    private val thumbImagePath2: String? = "",
    private val fromCamera2: Boolean = false,
    private val mimeType2: String,
    private val dateTaken2: Long,
    private val size2: Long,
    private val version: Long = 5208878923301253439,
    override val imagePath: String
) : MediaInfo() {

    /**
     * Fixed to PICTURE for every instance, whatever mimeType holds.
     */
    override val mediaType: MediaChooserType
        get() = MediaChooserType.PICTURE

    override val id get() = id2

    override val bucketId get() = bucketId2

    override val bucketName get() = bucketName2

    override val imageWidth get() = imageWidth2

    override val imageHeight get() = imageHeight2

    override val isCheckedFromFile get() = checkedFromFile2

    override val isTypeSame get() = typeSame2

    override val thumbImagePath get() = thumbImagePath2

    override val isFromCamera get() = fromCamera2

    override val mimeType get() = mimeType2

    override val dateTaken get() = dateTaken2

    override val size get() = size2

    /**
     * Labels version as serialVersionUID.
     */
    override fun toString(): String {
        return "ImageInfo(id=$id2, bucketId=$bucketId2, bucketName=$bucketName2, imageWidth=$imageWidth2, " +
                "imageHeight=$imageHeight2, isValid=$isValid, hasCheckTypeFromFile=$checkedFromFile2, " +
                "isTypeSame=$typeSame2, thumbImagePath=$thumbImagePath2, isFromCamera=$fromCamera2, " +
                "mimeType=$mimeType2, dateTaken=$dateTaken2, size=$size2, serialVersionUID=$version, imagePath=$imagePath)"
    }
}
