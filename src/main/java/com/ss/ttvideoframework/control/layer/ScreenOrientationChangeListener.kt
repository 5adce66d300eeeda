package com.ss.ttvideoframework.control.layer

import android.content.Context
import com.ss.ttvideoframework.orientation.OrientationController

/**
 * Hears a media view's orientation: a change the sensor asks for (the listener decides when the
 * controller handles it) and a change that took place. Each does nothing unless overridden.
 */
interface ScreenOrientationChangeListener {
    fun onOrientationChangeRequested(
        context: Context?, operator: OrientationController, orientation: Int,
        currentScreenOrientation: Int, useSystemLock: Boolean
    ) {
    }

    fun onOrientationChanged(
        context: Context?, orientationEventListener: OrientationController,
        lastOrientation: Int, orientation: Int, changed: Boolean
    ) {
    }
}
