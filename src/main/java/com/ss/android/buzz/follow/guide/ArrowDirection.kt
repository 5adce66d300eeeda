package com.ss.android.buzz.follow.guide

/** Which way a guide bubble's arrow points: UP to an anchor above it, DOWN to one below. */
enum class ArrowDirection {
    UP,
    DOWN
}
