/*
 * Turns raw device angles from OrientationEventListener into four ActivityInfo orientation values
 * and passes each change to registered OrientationListener objects. setEnabled starts or stops the
 * sensor, and addListener and removeListener manage who is told. OrientationController registers
 * itself while enabled and reads sensorListener.lastOrientation to choose its landscape side. A
 * reading is snapped to a quarter turn only within 9 degrees of it, and repeated values are
 * dropped, so listeners hear only changes.
 */
package com.ss.ttvideoframework.orientation

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.bytedance.common.utility.collection.ListenerContainer

/**
 * Helper class to manage listeners for orientation change events.
 */
class OrientationManager(val context: Context) {
    private val listeners = ListenerContainer<OrientationListener>()
    /**
     * This is an inner class, so the sensor callback can reach listeners directly.
     */
    val sensorListener: SensorOrientationListener = SensorOrientationListener(context)
    private var isEnabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (enabled) {
            try {
                // If enabling throws IllegalStateException, the exception is swallowed and
                // isEnabled still reads true.
                sensorListener?.enable()
            } catch (e: IllegalStateException) {
            }

        } else {
            sensorListener?.disable()
        }
    }

    fun addListener(listener: OrientationListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OrientationListener) {
        listeners.remove(listener)
    }

    inner class SensorOrientationListener(val appContext: Context) : OrientationEventListener(appContext) {
        /**
         * Stays -1 until the first reading that snaps to an orientation. It is also the last value
         * broadcast, so duplicates can be filtered.
         */
        var lastOrientation = -1

        override fun onOrientationChanged(degrees: Int) {
            var newOrientation = -1
            // OrientationEventListener reports -1 when the device is flat or the angle is unknown,
            // and this check drops it.
            if (degrees < 0 || degrees > 360) {
                return
            }
            // only 90 degree orientation changes are valid. Provide a 9 degree
            // tolerance
            val tolerance = 9 // variation of degrees
            // Examples: 355 gives 5, which is within 9, so PORTRAIT; 95 is 5 away from 90, so
            // REVERSE_LANDSCAPE; 45 matches no quarter turn and is ignored, leaving
            // lastOrientation unchanged.
            newOrientation = if (degrees <= tolerance || 360 - degrees <= tolerance) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (Math.abs(degrees - 90) <= tolerance) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE   // landscape rotated ccw
            } else if (Math.abs(degrees - 180) <= tolerance) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT    // upside down
            } else if (Math.abs(degrees - 270) <= tolerance) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE        // landscape rotated cw
            } else {
                return
            }
            // A steady hold produces one broadcast, not one for every sensor tick.
            if (lastOrientation == newOrientation) {
                return
            }
            lastOrientation = newOrientation
            for (listener in listeners) {
                listener.onOrientationChanged(newOrientation)
            }
        }
    }
}
