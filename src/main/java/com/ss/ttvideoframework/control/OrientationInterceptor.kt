package com.ss.ttvideoframework.control

/**
 * May veto a rotation into (toLandscape) or out of fullscreen; true keeps the current orientation.
 */
interface OrientationInterceptor {
    fun interceptOrientation(toLandscape: Boolean, orientation: Int, fromSensor: Boolean): Boolean
}
