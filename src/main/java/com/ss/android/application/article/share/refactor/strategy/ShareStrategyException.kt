/*
 * Defines an exception type with an optional message and cause.
 */
package com.ss.android.application.article.share.refactor.strategy

class ShareStrategyException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
