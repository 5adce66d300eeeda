package com.ss.android.application.article.share.base

/**
 * Decides whether a channel is shown in a group's panel at a panel position.
 */
interface ShareFilter {
    fun shouldShow(shareActionGroup: ShareActionsGroup, panelPosition: SharePanelPosition, config: ShareConfig): Boolean
}

/**
 * The rows of the share panel.
 */
enum class SharePanelPosition {
    LINE_1, LINE_2
}
