package com.ss.android.framework.image.manager

/**
 * A hook run on an image component (passed as thisObj) when it is set up.
 */
interface ImageCallback {
    fun call(thisObj: Any)
}
