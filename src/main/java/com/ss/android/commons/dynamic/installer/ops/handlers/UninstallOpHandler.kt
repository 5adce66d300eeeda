/*
 * Schedules a deferred uninstall of the context's feature through Play Core and reports the
 * result. The init block sets config to a deferred, uninstall-marked InstallOperation with opType
 * 2. run calls the base run, requests deferredUninstall, and its Task listeners dispatch a task or
 * an error task, both tagged InstallFlags(19).
 */
package com.ss.android.commons.dynamic.installer.ops.handlers

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.InstallOperation
import com.ss.android.commons.dynamic.installer.ops.install.BaseInstallOp
import com.ss.android.commons.dynamic.installer.ops.utils.InstallFlags
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import kotlin.coroutines.Continuation

class UninstallOpHandler : BaseInstallOp() {

    init {
        val operation = InstallOperation()
        operation.deferred = true
        operation.uninstall = true
        operation.opType = 2
        config = operation
    }

    override fun run(dfContext: OpContext, continuation: Continuation<FeatureResult>) {
        super.run(dfContext, continuation)
        // Only the single featureName is sent, wrapped in a one-element list. The featureNames
        // list is not used here.
        SplitInstallManagerFactory.create(dfContext.appContext).deferredUninstall(listOf(dfContext.featureName)).addOnSuccessListener {
            // No session id exists for a deferred uninstall, so createTask takes only the context.
            dispatchResult(dfContext.putByClass(createTask(dfContext)).putByClass(InstallFlags(19)), continuation)
        }.addOnFailureListener { e ->
            dispatchResult(dfContext.putByClass(createErrorTask(dfContext, e)).putByClass(InstallFlags(19)), continuation)
        }

    }

    override fun toString(): String {
        return "UninstallOpHandler"
    }
}
