package com.ss.android.opus.impl

import android.content.Context

/** The voice engine: keeps the application context it is started with. */
object OpusEngine {
    var context: Context? = null

    fun init(context: Context, debug: Boolean) {
        this.context = context
    }
}
