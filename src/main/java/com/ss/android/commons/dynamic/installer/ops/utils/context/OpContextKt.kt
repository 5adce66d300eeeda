package com.ss.android.commons.dynamic.installer.ops.utils.context

/**
 * Whether or not it is a retry
 *
 * 是否重试
 */
internal val OpContext.isRetry: Boolean
    get() = getBooleanExtra("INNER_EXTRA_KEY_IS_RETRY", false)
