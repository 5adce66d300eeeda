/*
 * Base for install ops run as a TaskRunner: subclasses build a FeatureResult with createTask or
 * createErrorTask, store it in the OpContext together with an InstallFlags, then call
 * dispatchResult. dispatchResult reads both back under their class names, removing them, and
 * routes the result to the request listener, the request delegate, the service and the waiting
 * continuation as the flags select. Because the extras are consumed, each stored result is
 * dispatched once; dispatching again without storing a new pair fails the continuation.
 */
package com.ss.android.commons.dynamic.installer.ops.install

import com.google.android.play.core.splitinstall.SplitInstallException
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.InstallOperation
import com.ss.android.commons.dynamic.installer.ops.utils.InstallFlags
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import com.ss.android.commons.dynamic.installer.ops.utils.context.isRetry
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog
import kotlin.coroutines.Continuation

abstract class BaseInstallOp : TaskRunner {

    /**
     * Must be assigned before createTask or createErrorTask run, since both pass it to
     * FeatureResult; GuardedInstallOp sets it in its init block.
     */
    lateinit var config: InstallOperation

    /**
     * Only traces the handling thread when debugging is on and never resumes the continuation;
     * subclasses call it and then must end in dispatchResult or resume themselves.
     */
    override fun run(dfContext: OpContext, continuation: Continuation<FeatureResult>) {
        if (DebugConfig.enabled) {
            DynamicLog.trace(toString(), "Handle In ${Thread.currentThread()}")
        }
    }

    fun dispatchResult(dfContext: OpContext, continuation: Continuation<FeatureResult>) {

        // A missing extra, or one of another type, yields null through as? and leads to the
        // exception at the end.
        val featureResult =
            dfContext.removeExtra(FeatureResult::class.java.name) as? FeatureResult

        if (featureResult != null) {
            val flags = dfContext.removeExtra(InstallFlags::class.java.name) as? InstallFlags

            if (flags != null) {
                // Flag 2 alone reaches only the request listener; it reaches the service too only
                // when flag 1 is also set, so flag 1 by itself notifies nothing.
                if (flags.hasFlag(2)) {
                    val stateCallback = dfContext.request.listener
                    stateCallback?.onStateChanged(featureResult)
                }

                if (flags.hasFlag(2) && flags.hasFlag(
                        1
                    )
                ) {
                    if (DebugConfig.enabled) {
                        DynamicLog.trace(
                            "InstallLogTag",
                            "onTaskCreateResult installFeatureList: \n " + dfContext.featureNames
                        )
                        DynamicLog.log(
                            "InstallLogTag",
                            "onTaskCreateResult \n runThread: ${Thread.currentThread()} \n resultData:$featureResult"
                        )
                    }
                    dfContext.service.onStateChanged(featureResult)
                }

                // Flag 4 mirrors flag 2 for split-state callbacks: the delegate always, the
                // service only with flag 1. Example: flags = 6 notifies listener and delegate,
                // skips the service and does not resume.
                if (flags.hasFlag(4)) {
                    val moduleCallback = dfContext.request.delegate
                    moduleCallback?.onSplitState(featureResult)
                    // fire module callbacks
                }

                if (flags.hasFlag(4) && flags.hasFlag(
                        1
                    )
                ) {
                    dfContext.service.onSplitState(featureResult)
                    if (DebugConfig.enabled) {
                        DynamicLog.trace(
                            "InstallLogTag",
                            "onTaskFinishResult installFeatureList: \n " + dfContext.featureNames
                        )
                        DynamicLog.log(
                            "InstallLogTag",
                            "onTaskFinishResult \n runThread: ${Thread.currentThread()} \n resultData:$featureResult"
                        )
                    }
                }

                // flag 16 hands the result back to the waiting caller
                if (flags.hasFlag(16)) {
                    // Without flag 16 this call leaves the continuation suspended; with matchAll
                    // every branch above fires and it resumes.
                    continuation.safeResume(featureResult)
                }
                // Returning here keeps a found result from also failing the continuation below.
                return
            }
        }

        // no result or no flags were stored in the context
        continuation.safeResumeWithException(Exception())
    }

    /**
     * sessionId defaults to 0 and finalStatus to -1 when the caller passes neither.
     */
    fun createTask(
        dfContext: OpContext,
        sessionId: Int = 0,
        finalStatus: Int = -1
    ): FeatureResult {
        return FeatureResult.create(dfContext.featureName, config).apply {
            this.sessionId = sessionId
            this.extraInfo = dfContext.extras
            this.finalStatus = finalStatus
            this.cancelBySilentInstall =
                dfContext.getBooleanExtra("IS_CANCEL_BY_DISALLOW_SHOW_CONFIRM_WINDOW", false)
            this.installFeatureList.addAll(dfContext.featureNames)
            this.hasRetry = dfContext.isRetry
            // Set by GuardedInstallOp when every requested feature is already installed;
            // createErrorTask never sets it.
            this.alreadyInstalled = dfContext.getBooleanExtra("INNER_KEY_FEATURE_ALREADY_INSTALLED", false)
        }
    }

    fun createErrorTask(
        dfContext: OpContext,
        exception: Exception,
        errorCode: Int? = null,
        finalStatus: Int = -1,
        totalBytesToDownload: Long = -1L
    ): FeatureResult {

        return FeatureResult.createError(dfContext.featureName, config).apply {
            this.exception = exception
            this.extraInfo = dfContext.extras
            // An explicit errorCode wins, then a SplitInstallException's own code, else -10001;
            // e.g. Exception("Not Allow Install") with no errorCode gives -10001.
            this.errorCode = errorCode ?: if (exception is SplitInstallException) {
                exception.errorCode
            } else {
                -10001
            }
            this.finalStatus = finalStatus
            this.cancelBySilentInstall =
                dfContext.getBooleanExtra("IS_CANCEL_BY_DISALLOW_SHOW_CONFIRM_WINDOW", false)
            this.totalBytesToDownload = totalBytesToDownload
            this.installFeatureList.addAll(dfContext.featureNames)
            this.hasRetry = dfContext.isRetry
        }
    }
}
