/*
 * Holds the media chooser's log tag in one place.
 */
package com.bytedance.testchooser

object ChooserConstants {
    const val TAG = "MediaChooser"
}
