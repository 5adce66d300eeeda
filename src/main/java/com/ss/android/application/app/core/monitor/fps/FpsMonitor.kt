/*
 * Averages the fps values that FpsTracker reports between start and stop, and gives that average
 * to the registered callback when stop runs. The tracker is created on the first start and then
 * reused. A start within 15 seconds of the last stop is ignored, and the running flag keeps stop
 * from doing anything unless a start actually got through.
 */
package com.ss.android.application.app.core.monitor.fps

import android.content.Context
import com.bytedance.apm.fps.FpsTracker
import com.ss.android.utils.ExceptionReporter

class FpsMonitor(val mContext: Context, val type: String) : FpsTracker.FpsCallback {
    private var running: Boolean = false
    private var callback: FpsEventSendCallBack? = null
    private var sampler: FpsTracker? = null
    private var frameCount: Short = 0
    private var frameTimeSum: Double = 0.0
    private var lastStopTime: Long = 0

    fun setCallback(callback: FpsEventSendCallBack) {
        this.callback = callback
    }

    fun start() {
        // A start 10000 ms after the last stop returns here and leaves running false, so the
        // matching stop also does nothing.
        if (System.currentTimeMillis() - lastStopTime < 15_000) {
            return
        }
        running = true
        if (sampler == null) {
            sampler = FpsTracker(type)
            sampler?.fpsListener = this
        }
        try {
            sampler?.start()
        } catch (exception: Exception) {
            ExceptionReporter.report(exception)
        }
    }

    override fun onFpsReport(fps: Double) {
        frameCount++
        frameTimeSum += fps
    }

    fun stop() {
        if (!running) {
            return
        }
        running = false
        try {
            sampler?.stop()
        } catch (exception: Exception) {
            ExceptionReporter.report(exception)
        }
        lastStopTime = System.currentTimeMillis()
        val fps =
                if (frameCount > 0) (frameTimeSum / frameCount) else frameTimeSum
        callback?.onFpsReported(fps)
        // Clearing the totals after each report means the next session starts its average from
        // zero.
        frameCount = 0
        frameTimeSum = 0.0
    }

    interface FpsEventSendCallBack {
        fun onFpsReported(fps: Double)
    }

    companion object
}
