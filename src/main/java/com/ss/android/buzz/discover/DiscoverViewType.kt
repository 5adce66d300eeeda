package com.ss.android.buzz.discover

/**
 * The discover list's row kinds whose views can be inflated ahead of time.
 */
enum class DiscoverViewType {
    TYPE_KINGKONG
}
