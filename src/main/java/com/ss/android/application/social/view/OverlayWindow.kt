/*
 * Shows a view in a system overlay window for a limited time. The constructor prepares the window
 * parameters according to API level. ShowTask, a Runnable, checks that the activity is alive and
 * that overlay drawing is allowed. It then adds the view from createView and posts its
 * auto-removal on the main-thread handler after displayDuration. removeOverlay takes the view down
 * once and cancels any pending removal.
 */
package com.ss.android.application.social.view

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.utils.context.ActivityStateUtils

abstract class OverlayWindow(shareProxyActivity: Activity, val config: OverlayConfig) {
    val activity: Activity = shareProxyActivity
    val context: Context = activity
    var overlayView: View? = null
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Never reset in the shown code, so each instance removes its view at most once.
     */
    var removed: Boolean = false
    val windowManager: WindowManager
    val layoutParams: WindowManager.LayoutParams

    init {
        // Uses the application context's window manager, which ShowTask and removeOverlay both use
        // to add and remove the view.
        this.windowManager = context.applicationContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        this.layoutParams = WindowManager.LayoutParams()
        // Before API 26 a system alert window type is used; from API 26 on, overlays must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }

        // The window takes no key focus and lets touches outside it reach the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        layoutParams.format = PixelFormat.TRANSLUCENT
    }

    /**
     * The removed flag makes this run once. It also clears the pending auto-removal. Failures are
     * swallowed.
     */
    fun removeOverlay() {
        try {
            if (!removed) {
                removed = true
                overlayView?.let {
                    windowManager.removeView(it)
                }
                // Clears every pending message on this handler, including the posted auto-removal.
                handler.removeCallbacksAndMessages(null)
            }
        } catch (e: Exception) {
        }
    }

    abstract fun applyLayoutParams(params: WindowManager.LayoutParams)

    abstract fun shouldShow(): Boolean

    abstract fun createView(): View

    class ShowTask(private val overlay: OverlayWindow) : Runnable {
        override fun run() {
            if (!ActivityStateUtils.isActivityDestroyed(overlay.context)) {
                // Below API 23 there is no runtime overlay permission, so only newer versions
                // check canDrawOverlays; if permission is denied, nothing is shown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(
                        overlay.context
                    )
                ) {
                    try {
                        overlay.overlayView = overlay.createView()
                        overlay.windowManager.addView(
                            overlay.overlayView,
                            overlay.layoutParams
                        )
                        // Skips the timer when uptime plus the duration would overflow a Long. For
                        // example, the default Long.MAX_VALUE exceeds Long.MAX_VALUE minus any
                        // positive uptime, so the overlay stays until removeOverlay is called.
                        if (overlay.config.displayDuration <= Long.MAX_VALUE - SystemClock.uptimeMillis()) {
                            overlay.handler.postDelayed({
                                overlay.overlayView?.let {
                                    overlay.removeOverlay()
                                }
                            }, overlay.config.displayDuration)
                        }
                        BuzzStatEvents.WhatsappStatusGuideDialogShow().sendEvent(overlay.context)
                    } catch (e: Exception) {
                        // Failures from createView or addView are reported instead of thrown, and
                        // in that case the show event is not sent.
                        ExceptionReporter.reportException(e)
                    }
                }
            }
        }
    }
}
