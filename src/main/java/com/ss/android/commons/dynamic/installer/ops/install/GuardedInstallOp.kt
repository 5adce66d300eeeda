package com.ss.android.commons.dynamic.installer.ops.install

import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.InstallOperation
import com.ss.android.commons.dynamic.installer.ops.utils.InstallFlags
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import kotlin.coroutines.Continuation

abstract class GuardedInstallOp : BaseInstallOp() {

    /**
     * Fills the lateinit config from BaseInstallOp so any result built in run can read it.
     */
    init {
        config = InstallOperation().apply {
            install = true
            opType = 0
        }
    }

    /**
     * Final, so both checks always run before performInstall.
     */
    final override fun run(dfContext: OpContext, continuation: Continuation<FeatureResult>) {
        // When installing featureName is not allowed, the op ends with a "Not Allow Install"
        // error and performInstall never runs. The matchAll flags fire every callback and resume
        // the continuation.
        if (!DynamicFeatureManager.isAllowInstall(dfContext.featureName)) {
            dispatchResult(
                dfContext
                    .putByClass(createErrorTask(dfContext, Exception("Not Allow Install")))
                    .putByClass(InstallFlags(matchAll = true)),
                continuation
            )
            return
        }

        if (DynamicFeatureManager.areAllInstalled(dfContext.featureNames)) {
            // Must be stored before createTask, which copies it into alreadyInstalled.
            dfContext.putExtra("INNER_KEY_FEATURE_ALREADY_INSTALLED", true)
            dispatchResult(
                dfContext
                    .putByClass(createTask(dfContext))
                    .putByClass(InstallFlags(matchAll = true)),
                continuation
            )
            return
        }

        super.run(dfContext, continuation)
        performInstall(dfContext, continuation)
    }

    /**
     * Runs the actual install once installing is allowed and the features are not yet installed.
     */
    abstract fun performInstall(dfContext: OpContext, continuation: Continuation<FeatureResult>)
}
