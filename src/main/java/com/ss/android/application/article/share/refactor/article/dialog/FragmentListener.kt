package com.ss.android.application.article.share.refactor.article.dialog

/**
 * Told when the user confirms the dialog that a FragmentFactory builds (the video quality
 * dialogs call it when a quality is picked; the download helper starts the download then).
 */
interface FragmentListener {
    fun onSelected()
}
