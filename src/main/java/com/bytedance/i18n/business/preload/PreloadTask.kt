package com.bytedance.i18n.business.preload

/**
 * Pairs a code, passed on to UgcCodeHolder, with the action to run.
 */
class PreloadTask(code: Int, val preloadAction: () -> Unit) : UgcCodeHolder(code)
