/*
 * Starts an immediate split install for every module named in the context and follows that session
 * until it finishes. performInstall builds one SplitInstallRequest. On success it stores the
 * session id and registers a StateListener in DynamicFeatureManager.featureRegistry under that id.
 * It then replays any state the registry holds for the id and dispatches a task with
 * InstallFlags(3). The listener turns each session state into a FeatureDownloadResult for the
 * delegate and service. When isRetryState holds, it either cancels the session or shows the
 * confirmation UI. On a finished state it dispatches the final task or error with
 * InstallFlags(21). sessionId is shared between the handler and its listener.
 */
package com.ss.android.commons.dynamic.installer.ops.handlers

import android.content.IntentSender
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureDownloadResult
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.dispatch.DispatchTagged
import com.ss.android.commons.dynamic.installer.ops.install.GuardedInstallOp
import com.ss.android.commons.dynamic.installer.ops.utils.InstallFlags
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import com.ss.android.commons.dynamic.installer.ops.utils.context.isRetry
import com.ss.android.topbuzz.tools.dynamic.base.log.log
import com.ss.android.topbuzz.tools.dynamic.base.log.logMessage
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import com.ss.android.topbuzz.tools.dynamic.base.utils.split.state.isFinished
import com.ss.android.topbuzz.tools.dynamic.base.utils.split.state.isRetryState
import kotlin.coroutines.Continuation

/**
 * 安装处理类
 *
 */
class SingleInstallOpHandler : GuardedInstallOp() {
    /**
     * Null until the startInstall success callback runs. StateListener reads it to cancel the
     * session, and does nothing if it is still null.
     */
    var sessionId: Int? = null

    override fun performInstall(dfContext: OpContext, continuation: Continuation<FeatureResult>) {

        // The listener captures the context and continuation now but is registered only after Play
        // Core returns a session id.
        val listener: DispatchTagged = StateListener(this, dfContext, continuation)
        val requestBuilder = SplitInstallRequest.newBuilder()
        for (module in dfContext.featureNames) {
            requestBuilder.addModule(module)
        }
        val request = requestBuilder.build()
        val manager = SplitInstallManagerFactory.create(dfContext.appContext)
        // On failure no listener is registered and the error is dispatched with
        // InstallFlags(matchAll = true) instead of a numbered flag.
        manager.startInstall(request)
                .addOnSuccessListener { sessionId1 ->
                    sessionId = sessionId1
                    val sessionIdValue: Int = sessionId1
                    // Register the listener for this session and replay its last known state
                    val registry = DynamicFeatureManager.featureRegistry
                    // When the id is 0, no listener is registered and nothing is replayed, so only
                    // the InstallFlags(3) task below is dispatched.
                    if (sessionIdValue != 0) {
                        registry.callbacksBySession.put(sessionIdValue, listener)
                        // A state the registry already holds for this id is replayed
                        // synchronously. A finished state replayed here is therefore dispatched
                        // before the InstallFlags(3) task on the line below.
                        val lastState = registry.takePendingState(sessionIdValue)
                        if (lastState != null) {
                            listener.onStateUpdate(lastState)
                        }
                    }

                    dispatchResult(dfContext.putByClass(createTask(dfContext, sessionId1)).putByClass(InstallFlags(3)), continuation)
                }
                .addOnFailureListener { e ->
                    dispatchResult(dfContext.putByClass(createErrorTask(dfContext, e)).putByClass(InstallFlags(matchAll = true)), continuation)
                }
    }

    override fun toString(): String {
        return "SingleInstallOpHandler"
    }

    class StateListener(val outer: SingleInstallOpHandler, val dfContext: OpContext, val continuation: Continuation<FeatureResult>) : DispatchTagged {

        /**
         * The tag is the single featureName, even when the request holds several modules.
         */
        val moduleName: String = dfContext.featureName

        override fun getTag(): String {
            return moduleName
        }

        override fun onStateUpdate(state: SplitInstallSessionState?) {
            if (state == null) return
            // runOpContext adds InstallFlags(9) and is used only to build and route this progress
            // report. The retry handling below switches back to dfContext.
            var runOpContext = dfContext.putByClass(InstallFlags(9))
            val stateData = FeatureDownloadResult(runOpContext.featureName, outer.config)
            stateData.errorCode = state.errorCode()
            stateData.sessionId = state.sessionId()
            stateData.status = state.status()
            // status and finalStatus are both filled from the same state.status() value.
            stateData.finalStatus = state.status()
            stateData.bytesDownloaded = state.bytesDownloaded()
            stateData.totalBytesToDownload = state.totalBytesToDownload()
            stateData.extraInfo = runOpContext.extras
            stateData.installFeatureList.addAll(runOpContext.featureNames)
            stateData.cancelBySilentInstall = runOpContext.getBooleanExtra("IS_CANCEL_BY_DISALLOW_SHOW_CONFIRM_WINDOW", false)
            stateData.hasRetry = runOpContext.isRetry
            // The flags are read back from the extras under the InstallFlags class name. The
            // delegate is told only when hasFlag(8) holds. The service call and debug logs also
            // need hasFlag(1).
            val installFlags = runOpContext.getExtra(InstallFlags::class.java.name) as? InstallFlags
            if (installFlags != null) {
                if (installFlags.hasFlag(8)) {
                    runOpContext.request.delegate?.onSplitStatus(stateData)
                }
                if (installFlags.hasFlag(8) && installFlags.hasFlag(1)) {
                    runOpContext.service.onSplitState(stateData)
                    if (DebugConfig.enabled) {
                        log("InstallLogTag", "onStateUpdate installFeatureList: \n ${runOpContext.featureNames}")
                        logMessage("InstallLogTag", "onStateUpdate \n runThread: ${Thread.currentThread()} \n stateData:$stateData")
                    }
                }
            }
            if (state.isRetryState()) {
                // The condition reduces to silent || isRetry. A silent request, or a retry,
                // cancels the session. A non-silent first attempt goes on to show the confirmation
                // UI.
                if (!(!dfContext.request.silent && !dfContext.isRetry)) {
                    outer.sessionId?.let {
                        // The extra is set on dfContext before cancelling. Later updates derive
                        // their context from dfContext and copy it into cancelBySilentInstall.
                        dfContext.putExtra("IS_CANCEL_BY_DISALLOW_SHOW_CONFIRM_WINDOW", true)
                        SplitInstallManagerFactory.create(dfContext.appContext).cancelInstall(it)
                        if (DebugConfig.enabled) {
                            log("SingleInstallOpHandler", "cancel request ${dfContext.featureNames} sessionId: ${outer.sessionId} because Not allow show confirm window")
                        }
                    }
                    // The return also skips the finished check for this state, whether or not a
                    // session id was available to cancel.
                    return
                }
                runOpContext = dfContext
                if (state.isRetryState()) {
                    val callback = runOpContext.request.listenerRef?.get()

                    // Ask the user to confirm, from the activity when there is one, else from the app context
                    try {
                        // With a live activity, Play Core's startConfirmationDialogForResult uses
                        // requestCode so the result comes back to that activity. Otherwise the
                        // resolution intent is started from the app context, with no result
                        // delivered.
                        val maybeActivityRef = runOpContext.request.activityRef
                        val activity = maybeActivityRef?.get()
                        if (activity != null) {
                            DynamicFeatureManager.getSplitManager().startConfirmationDialogForResult(state, activity, runOpContext.request.requestCode)
                            if (DebugConfig.enabled) {
                                logMessage("tryShowPermissionDialog", "use Activity $activity start result ${runOpContext.request.requestCode}")
                            }
                        } else {
                            DynamicFeatureManager.appContext.startIntentSender(state.resolutionIntent().intentSender, null, 0, 0, 0)
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // The exception is reported, not rethrown, so the method goes on to the
                        // finished check.
                        DynamicFeatureManager.buildContext.onException("DFProgressDispatcher REQUIRES_USER_CONFIRMATION", e)
                    }

                }
            }

            if (state.isFinished()) {
                // 5: installed, 6: failed, 7: canceled
                val finishResult = when (state.status()) {
                    5 -> 1
                    6, 7 -> -1
                    else -> 0
                }
                // finishResult 0 (a finished status other than 5, 6 or 7) also takes the error
                // path. For example, status 7 with error code 0 dispatches "Install Failed: 0,
                // current status: 7".
                if (1 == finishResult) {
                    outer.dispatchResult(dfContext.putByClass(outer.createTask(dfContext, state.sessionId(), state.status())).putByClass(InstallFlags(21)), continuation)
                    return
                }
                outer.dispatchResult(dfContext.putByClass(outer.createErrorTask(dfContext, Exception("Install Failed: ${state.errorCode()}, current status: ${state.status()}"), state.errorCode(), state.status(), state.totalBytesToDownload())).putByClass(InstallFlags(21)), continuation)
            }
        }
    }
}
