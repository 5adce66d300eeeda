/*
 * Names the ways a share can be cancelled, each with a message.
 */
package com.ss.i18n.share.event

enum class ShareCancel(val msg: String) {
    ACTIVITY_CANCEL("share activity cancelled")
}
