package com.ss.i18n.share.service

/**
 * What a share carries.
 */
enum class ShareContentType {
    TEXT, IMAGE, VIDEO, GIF
}
