package com.bytedance.testchooser.utils

/**
 * Why a tap on a grid item did or didn't select it, as the media click event reports it.
 */
enum class PublishMediaClickStatus(val value: String) {
    SELECTABLE("selectable"),
    OUT_NUMBER("out_number"),
    INVALID_FILE("invalid_file")
}
