/*
 * Requests a deferred install of the context's feature names through Play Core and reports the
 * result. The init block sets config to a deferred InstallOperation with opType 1. Before doing
 * anything else, run asks DynamicFeatureManager.isAllowInstall about the feature. If it is
 * refused, an error is dispatched without calling the base run or Play Core. Otherwise the base
 * run executes, deferredInstall is requested, and the Task listeners dispatch a task or an error
 * task, both with InstallFlags(19).
 */
package com.ss.android.commons.dynamic.installer.ops.handlers

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.InstallOperation
import com.ss.android.commons.dynamic.installer.ops.install.BaseInstallOp
import com.ss.android.commons.dynamic.installer.ops.utils.InstallFlags
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import kotlin.coroutines.Continuation

class DeferredInstallOpHandler : BaseInstallOp() {

    init {
        val operation = InstallOperation()
        operation.deferred = true
        operation.opType = 1
        config = operation
    }

    override fun run(dfContext: OpContext, continuation: Continuation<FeatureResult>) {
        // Only featureName is checked, although the request below sends the whole featureNames
        // list.
        if (!DynamicFeatureManager.isAllowInstall(dfContext.featureName)) {
            dispatchResult(dfContext.putByClass(createErrorTask(dfContext, Exception("Not Allow Install"))).putByClass(InstallFlags(19)), continuation)
            return
        }
        // The base run is reached only after the permission check passes.
        super.run(dfContext, continuation)
        // deferredInstall gives back no session id, so createTask is called without one, unlike in
        // SingleInstallOpHandler.
        SplitInstallManagerFactory.create(dfContext.appContext).deferredInstall(dfContext.featureNames).addOnSuccessListener {
            dispatchResult(dfContext.putByClass(createTask(dfContext)).putByClass(InstallFlags(19)), continuation)
        }.addOnFailureListener { e ->
            dispatchResult(dfContext.putByClass(createErrorTask(dfContext, e)).putByClass(InstallFlags(19)), continuation)
        }
    }

    override fun toString(): String {
        return "DeferredInstallOpHandler"
    }
}
