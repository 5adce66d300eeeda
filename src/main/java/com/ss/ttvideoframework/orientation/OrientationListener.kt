package com.ss.ttvideoframework.orientation

/** Hears the device's orientation as an ActivityInfo screen orientation, each change once. */
interface OrientationListener {
    fun onOrientationChanged(orientation: Int)
}
