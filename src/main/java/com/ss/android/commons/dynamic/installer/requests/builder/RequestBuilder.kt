/*
 * Builds and dispatches an InstallRequest. Callers set options on the builder, then execute
 * creates the request and copies the shared fields. It then lets the subclass configure the
 * request and dispatches it. Because configure runs after the shared fields are set, a subclass
 * may overwrite them.
 */
package com.ss.android.commons.dynamic.installer.requests.builder

import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.InstallStateCallback
import com.ss.android.commons.dynamic.installer.feature.StateCallback
import com.ss.android.commons.dynamic.installer.requests.InstallRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

abstract class RequestBuilder {
    val extras: MutableMap<String, Any> = ConcurrentHashMap<String, Any>()
    var executor: Executor? = DynamicFeatureManager.buildContext.executor
    var isSilent = false
    var installCallback: StateCallback? = null
    var downloadCallback: InstallStateCallback? = null
    var params: Map<String, Any>? = null
    abstract fun configure(request: InstallRequest)

    fun execute() {
        val request = InstallRequest()
        request.innerInfos = extras
        request.extras = params
        // A null executor leaves request.executor unassigned here rather than clearing it.
        executor?.let { request.executor = it }
        request.retainObjects = isSilent
        request.listenerRef = request.createRef(installCallback)
        request.observerRef = request.createRef(downloadCallback)
        // Runs after the shared fields and before dispatch, so subclass values win and dispatch
        // sees every field already set.
        configure(request)
        request.dispatch()
    }

    open fun setCallback(callback: StateCallback): RequestBuilder {
        installCallback = callback
        return this
    }
}
