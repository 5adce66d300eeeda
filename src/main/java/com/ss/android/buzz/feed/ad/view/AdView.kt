package com.ss.android.buzz.feed.ad.view

import android.view.ViewGroup
import android.widget.TextView

/**
 * A view that shows one native ad: its call-to-action button, the container its media is pinned
 * to, and a reset that frees it for the next ad.
 */
interface AdView {
    fun getCallToActionButton(): TextView

    fun getPinView(): ViewGroup

    fun reset(forced: Boolean)
}
