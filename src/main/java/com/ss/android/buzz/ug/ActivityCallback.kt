/*
 * An Activity callback interface, with a nested stub whose method does nothing.
 */
package com.ss.android.buzz.ug

import android.app.Activity

interface ActivityCallback {
    fun onActivityReady(activity: Activity)
    class ActivityCallbackStub : ActivityCallback {
        override fun onActivityReady(activity: Activity) {
        }
    }
}
