package com.bytedance.i18n.business.preload

/**
 * Pairs a priority, passed on to UgcCodeHolder, with the action to run.
 */
class PreloadTask(priority: Int, val preloadAction: () -> Unit) : UgcCodeHolder(priority)
