package com.ss.android.application.app.notify.window

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.notify.display.intent.NotifyIntentFactory
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.model.PushNotifyInfo
import com.ss.android.application.app.notify.stats.PushStatsReporter
import com.ss.android.application.app.push.AppEvents
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.AppUtils

/** Push messages shown as a floating window (NotifyPopupWindowActivity) besides the notification. */
object NotifyWindowHelper {
    const val WINDOW_ACTIVITY = "com.ss.android.application.app.notify.window.NotifyPopupWindowActivity"
    /** The message the window shows, as JSON. */
    const val EXTRA_MESSAGE = "notify_window_message"
    /** The message's loaded image. */
    const val EXTRA_IMAGE = "notify_window_image"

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

    /**
     * The window activity's intent: the message (with its extras and style), its loaded image and
     * the launch intent to open.
     */
    @JvmStatic
    fun buildWindowIntent(model: PushMessageModel, launchIntent: Intent, image: Bitmap?): Intent? {
        val context = BaseApplication.getInstance()
        val intent = Intent().setClassName(context, WINDOW_ACTIVITY)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NotifyIntentFactory.putMessageExtras(intent, model)
        intent.putExtra("floating_window_style", model.mFloatingWindowStyle)
        intent.putExtra("floating_window_mode", model.floatWindowMode)
        // A copy: the notification goes on to change the launch intent for itself (msg_from 1).
        intent.putExtra("launch_intent", Intent(launchIntent))
        intent.putExtra(EXTRA_MESSAGE, GsonProvider.getGson().toJson(model))
        intent.putExtra(EXTRA_IMAGE, image)
        return intent
    }

    /** The message, launch intent and image url a window intent carries; null without a message. */
    @JvmStatic
    fun readNotifyInfo(intent: Intent?): PushNotifyInfo? {
        val json = intent?.getStringExtra(EXTRA_MESSAGE) ?: return null
        val notifyInfo = PushNotifyInfo()
        notifyInfo.mMessageModel = GsonProvider.getGson().fromJson(json, PushMessageModel::class.java)
        notifyInfo.mLinkIntent = intent.getParcelableExtra("launch_intent")
        notifyInfo.mImageUrl = notifyInfo.mMessageModel.displayImageUrl
        return notifyInfo
    }

    /** The window's tap: opens the message's target through its launch intent. */
    @JvmStatic
    fun openNotify(context: Context, notifyInfo: PushNotifyInfo) {
        val launchIntent = notifyInfo.mLinkIntent ?: return
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launchIntent)
    }

    /** The window is up: its show is reported as the notification's is. */
    @JvmStatic
    fun onWindowShown(context: Context, intent: Intent) {
        val model = readNotifyInfo(intent)?.mMessageModel ?: return
        val stats = AppEvents.PushWindowShowEvent()
        stats.mMediaPlay = if (AppUtils.isMediaPlaying(context)) 1 else 0
        PushStatsReporter.sendStats(context, stats, model)
        PushStatsReporter.sendStats(context, stats.toV3(PushStatsReporter.buildClickStats(context, model)), model)
    }
}
