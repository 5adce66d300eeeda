package com.ss.android.opus.core

import android.content.Context

/** The voice codec's core: keeps the application context it is started with. */
object OpusCore {
    var context: Context? = null

    fun init(context: Context, debug: Boolean) {
        this.context = context
    }
}
