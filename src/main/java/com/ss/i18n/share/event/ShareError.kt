/*
 * Names the reasons a share can fail, each carrying a readable message.
 */
package com.ss.i18n.share.event

enum class ShareError(val msg: String) {
    EMPTY_SHARE_CONTEXT("share context is empty"),
    SHARE_MODEL_EMPTY("share model is empty"),
    UNSUPPORTED_SHARE_PLATFORM("unsupported share platform"),
    UNSUPPORTED_HANDLE_INTENT("no activity can handle the share intent")
}
