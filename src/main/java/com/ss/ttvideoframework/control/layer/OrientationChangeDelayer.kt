/*
 * Debounces sensor orientation requests. When the system auto-rotate setting is on, each request
 * cancels any queued change message and posts a new one 300 ms later. Only the last orientation in
 * that window reaches OrientationController.handleMsg. With auto-rotate off, requests are dropped.
 */
package com.ss.ttvideoframework.control.layer

import android.content.Context
import android.os.Message
import com.ss.ttvideoframework.orientation.OrientationController

class OrientationChangeDelayer : ScreenOrientationChangeListener {
    override fun onOrientationChangeRequested(context: Context?, operator: OrientationController, orientation: Int,
                                              currentScreenOrientation: Int, useSystemLock: Boolean) {
        if (useSystemLock) {
            // Removing first means a burst of readings leaves only one pending message, carrying
            // the newest orientation as obj.
            operator.handler.removeMessages(OrientationController.MSG_ON_ORIENTATION_CHANGE)
            // 延迟 300ms 后再处理
            operator.handler.sendMessageDelayed(Message.obtain(operator.handler,
                    OrientationController.MSG_ON_ORIENTATION_CHANGE, orientation), 300)
        }
    }
}
