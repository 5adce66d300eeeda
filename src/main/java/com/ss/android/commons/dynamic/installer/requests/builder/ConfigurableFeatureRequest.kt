/*
 * Configures a type-1 feature install request through mutable options that are copied onto an
 * InstallRequest when the inherited execute runs. Setters return this so calls can be chained.
 * configure first lets FeatureRequest set the name and status, then maps each option onto a
 * request field.
 */
package com.ss.android.commons.dynamic.installer.requests.builder

import android.app.Activity
import com.ss.android.commons.dynamic.installer.feature.InstallEventListener
import com.ss.android.commons.dynamic.installer.feature.ModuleCallback
import com.ss.android.commons.dynamic.installer.feature.StateCallback
import com.ss.android.commons.dynamic.installer.requests.InstallRequest
import java.lang.ref.WeakReference

class ConfigurableFeatureRequest(featureName: String) : FeatureRequest(featureName, 1) {
    var isAutoStart = true
    var isSplit = false
    var isCancelable = true
    var isHidden = false
    var priority = 1
    var retryCount = 0
    var progressCallback: ModuleCallback? = null
    var completeCallback: InstallEventListener? = null
    var activity: WeakReference<Activity>? = null
    var requiresRestart = false

    /**
     * Returns the concrete type, so a caller can chain straight into execute after setting the
     * progress callback.
     */
    fun setProgressCallback(callback: ModuleCallback): ConfigurableFeatureRequest {
        progressCallback = callback
        return this
    }

    override fun setCallback(callback: StateCallback): RequestBuilder {
        super.setCallback(callback)
        return this
    }

    override fun configure(request: InstallRequest) {
        super.configure(request)
        request.finished = true
        request.silent = isSplit
        request.cancelable = isCancelable
        // Callbacks are wrapped through request.createRef, while activity is already a
        // WeakReference and is stored as given.
        request.delegateRef = request.createRef(progressCallback)
        request.trackerRef = request.createRef(completeCallback)
        request.activityRef = activity
        request.retryCount = retryCount
        request.autoStart = isAutoStart
        request.preloaded = isHidden
        request.localOnly = requiresRestart
        request.phase = priority
    }
}
