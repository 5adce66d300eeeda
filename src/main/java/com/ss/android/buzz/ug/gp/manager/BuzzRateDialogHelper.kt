/*
 * Holds only a log tag string for rate dialog code.
 */
package com.ss.android.buzz.ug.gp.manager

object BuzzRateDialogHelper {
    const val TAG = "BuzzRateDialogManager"
}
