/*
 * Cancels the Play Core split-install session tied to the context's feature and reports the
 * outcome to the caller. The init block sets this handler's config once: a deferred
 * InstallOperation marked as a cancel, with opType 3. In run, the base run goes first. The session
 * id then comes from DynamicFeatureManager.getFeatureId, and either a task or an error task, each
 * tagged InstallFlags(19), is passed to dispatchResult with the continuation.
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

class CancelInstallOpHandler : BaseInstallOp() {

    /**
     * opType 3 here sets this handler apart from the deferred install (1) and uninstall (2)
     * handlers, which fill config the same way.
     */
    init {
        val operation = InstallOperation()
        operation.deferred = true
        operation.cancel = true
        operation.opType = 3
        config = operation
    }

    override fun run(dfContext: OpContext, continuation: Continuation<FeatureResult>) {
        super.run(dfContext, continuation)
        // The id from getFeatureId is used directly as the session id for cancelInstall. A null id
        // skips the Play Core call and falls through to the run block below.
        DynamicFeatureManager.getFeatureId(dfContext.featureName)?.let { sessionId ->
            SplitInstallManagerFactory.create(dfContext.appContext).cancelInstall(sessionId).addOnSuccessListener {
                // Success and failure dispatch the same InstallFlags(19) and differ only in the
                // task they add. Both run later, from the Play Core Task listeners, not inside
                // run.
                dispatchResult(dfContext.putByClass(createTask(dfContext)).putByClass(InstallFlags(19)), continuation)
            }.addOnFailureListener { e ->
                dispatchResult(dfContext.putByClass(createErrorTask(dfContext, e)).putByClass(InstallFlags(19)), continuation)
            }
        } ?: kotlin.run {
            // Without a session id, nothing is sent to Play Core and the error is dispatched right
            // away, on the calling thread.
            dispatchResult(dfContext.putByClass(createErrorTask(dfContext, Exception("${dfContext.featureName} cancel session Id is null"))).putByClass(InstallFlags(19)), continuation)
        }
    }

    override fun toString(): String {
        return "CancelInstallOpHandler"
    }

}
