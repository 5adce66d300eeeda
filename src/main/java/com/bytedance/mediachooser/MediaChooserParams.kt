package com.bytedance.mediachooser

import android.os.Bundle
import com.bytedance.testchooser.model.MediaChooserVfType
import com.bytedance.testchooser.model.MediaInfo
import com.ss.android.article.ugc.UgcType

/**
 * filter, transform and extras are var, so they can be reassigned after construction. All other
 * settings are fixed once built. maxCount is not listed below and defaults to 1.
 */
class MediaChooserParams(
    /**
     * @param type 调用的页面
     * @param ugcType 区分发视频、发图文
     * @param pickCount 具体的照片/视频的选择范围设置
     * @param selectedFiles 已经选中的媒体信息
     * @param filter 媒体信息过滤函数
     * @param transform 媒体信息格式化
     * @param maxDuration 最大时长限制, 默认 -1
     * @param sizeLimit 大小限制
     * @param showCamera 是否支持相机
     * @param allowVideo 是否允许选择视频
     * @param multiSelect 是否支持多选
     * @param vfType 媒体信息类型
     * @param showPreview 是否显示预览
     * @param extras 额外的数据
     */
    val type: MediaChooserType,
    val ugcType: UgcType? = null,
    val pickCount: Int = 1,
    val maxCount: Int = 1,
    val selectedFiles: List<String> = emptyList(),
    var filter: ((MediaInfo) -> Boolean)? = null,
    var transform: ((MediaInfo) -> MediaInfo)? = null,
    val maxDuration: Long = -1,
    val sizeLimit: Long? = null,
    val showCamera: Boolean = false,
    val allowVideo: Boolean = false,
    val multiSelect: Boolean = true,
    val vfType: MediaChooserVfType = MediaChooserVfType.VF_NONE,
    val showPreview: Boolean = false,
    var extras: Bundle? = null,
    val minPickCount: Int = 1
) {
    /**
     * The empty companion gives extensions a MediaChooserParams.Companion receiver.
     */
    companion object
}
