package com.ss.android.detailaction

/** Hears how a share the page started ended: the channel and its result, or the panel's dismiss. */
interface ShareResultListener {
    fun onShare(s: String?, result: Int)

    fun onDismiss()
}
