package com.ss.android.application.app.notify.window

import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.notify.display.intent.NotifyIntentFactory
import com.ss.android.application.app.notify.model.PushMessageModel

/** Push messages shown as a floating window (NotifyPopupWindowActivity) besides the notification. */
object NotifyWindowHelper {
    const val WINDOW_ACTIVITY = "com.ss.android.application.app.notify.window.NotifyPopupWindowActivity"

    /** The message asks for the floating window. */
    @JvmStatic
    fun isWindowMessage(model: PushMessageModel?): Boolean = model != null && model.isFloatingMode

    /** A window message, and the app may draw over other apps. */
    @JvmStatic
    fun canShowWindow(model: PushMessageModel?): Boolean {
        if (!isWindowMessage(model)) {
            return false
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            Settings.canDrawOverlays(BaseApplication.getInstance())
    }

    /** The window activity's intent: the message's extras, its style, and the launch intent to open. */
    @JvmStatic
    fun buildWindowIntent(model: PushMessageModel, launchIntent: Intent): Intent? {
        val context = BaseApplication.getInstance()
        val intent = Intent().setClassName(context, WINDOW_ACTIVITY)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NotifyIntentFactory.putMessageExtras(intent, model)
        intent.putExtra("floating_window_style", model.mFloatingWindowStyle)
        intent.putExtra("floating_window_mode", model.floatWindowMode)
        intent.putExtra("launch_intent", launchIntent)
        return intent
    }
}
