package com.ss.android.buzz.feed.component.action

/**
 * A video cover's own download (the automatic one of the cover position) was handed on.
 */
class CoverDownloadAction : ComponentEvent()
