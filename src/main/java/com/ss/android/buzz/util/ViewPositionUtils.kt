package com.ss.android.buzz.util

import android.graphics.Point
import android.view.View

/**
 * Get the view's position in its window.
 */
fun View.locationInWindow(): Point {
  val locationList = intArrayOf(0, 0)
  // getLocationInWindow writes x into index 0 and y into index 1; a new Point is returned on every
  // call.
  getLocationInWindow(locationList)
  return Point(locationList[0], locationList[1])
}
