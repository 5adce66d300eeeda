package com.bytedance.i18n.business.framework.init.service

import android.content.Context

/**
 * Told when a service prepares to start: first with no arguments, then with its tag, context and
 * the caller it starts from.
 */
interface ServiceStartCallback {
    fun onPrepare()

    fun onPrepareWithArgs(tag: String?, context: Context, from: String)
}
