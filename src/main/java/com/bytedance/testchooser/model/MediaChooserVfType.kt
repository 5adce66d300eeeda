package com.bytedance.testchooser.model

/**
 * The view-finder entry shown in the chooser's grid: none, the system camera for a photo or a
 * video, or the app's own recorder for a photo or a video.
 */
enum class MediaChooserVfType {
    VF_NONE,
    VF_SYS_SHOOT_PHOTO,
    VF_SYS_SHOOT_VIDEO,
    VF_VE_SHOOT_PHOTO,
    VF_VE_SHOOT_VIDEO
}
