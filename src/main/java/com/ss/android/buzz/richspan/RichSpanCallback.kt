package com.ss.android.buzz.richspan

/**
 * Receives a click on a rich-text span: its url, its span type (1 author, 3 link, -1 see more...)
 * and its position.
 */
interface RichSpanCallback {
    fun onSpanClick(url: String, type: Int, position: Int)
}
