package com.ss.android.buzz.feed.card

/**
 * The style of a card's action bar; a category's style comes from the action bar style config by
 * name (BuzzActionBarStyle.valueOf).
 */
enum class BuzzActionBarStyle {
    V2
}
