package com.bytedance.hpath

import android.content.Context

internal class AppContextHolder {

    companion object {
        /**
         * Must be assigned before the first read; an earlier read throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }
}
