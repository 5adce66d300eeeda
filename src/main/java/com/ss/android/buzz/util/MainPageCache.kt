package com.ss.android.buzz.util

/**
 * Objects kept for the main page while it lives; cleared when the main page is destroyed.
 */
object MainPageCache {
    @JvmField
    val items: MutableList<Any> = mutableListOf()
}
