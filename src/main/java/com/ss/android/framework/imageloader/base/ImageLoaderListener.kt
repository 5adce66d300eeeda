package com.ss.android.framework.imageloader.base

import android.content.Context

/** Supplies the loader with a better context (e.g. the current activity) than the Application. */
interface ImageLoaderListener {
    fun getContext(): Context?
}
