package com.ss.android.buzz.immersive

/**
 * Whether a card on the dark (immersive) page is the focused one or dimmed beside it.
 */
enum class ImmersiveCardState {
    DARK_FOCUS,
    DARK_UNFOCUS
}
