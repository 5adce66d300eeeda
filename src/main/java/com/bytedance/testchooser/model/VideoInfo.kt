/*
 * Describes one video item for the media chooser as a MediaInfo. It carries the video path,
 * duration and resolution beside the shared item fields, and reports itself as a VIDEO whose
 * imagePath is that video path.
 */
package com.bytedance.testchooser.model

import com.bytedance.mediachooser.MediaChooserType

data class VideoInfo(
    override val id: Int,
    override val bucketId: Int,
    override val bucketName: String,
    override val imageWidth: Int = 0,
    override val imageHeight: Int = 0,
    override val size: Long,
    override val dateTaken: Long,
    override val thumbImagePath: String? = "",
    override val isValid: Boolean = true,
    override val isCheckedFromFile: Boolean = true,
    // 表明该 item 的 mimeType 类型跟其它 item 是否一致
    override val isTypeSame: Boolean = true,
    // true: 从 Camera 那边导入; false: 从 Gallery 那边导入
    override val isFromCamera: Boolean = false,
    override val mimeType: String,
    val videoPath: String,
    val duration: Long,
    val resolution: String?,
    val serialVersionUID: Long = 545412099904598687L
) : MediaInfo() {

    override val mediaType get() = MediaChooserType.VIDEO

    /**
     * Code that reads imagePath from any MediaInfo gets the video file path for this item.
     */
    override val imagePath: String get() = videoPath
}
