/*
 * Wraps another DynamicInstallerCallbacks and forwards every callback to it. For onStateChanged
 * and onSplitState it first reports a task_create or task_finish event, filtered by shouldReport,
 * and always logs the state and the result.
 */
package com.ss.android.commons.dynamic.installer.lifecycle

import com.ss.android.commons.dynamic.installer.DynamicInstallerCallbacks
import com.ss.android.commons.dynamic.installer.feature.FeatureResult

class InstallReporter(private val delegate: DynamicInstallerCallbacks) : DynamicInstallerCallbacks by delegate {

    override fun onStateChanged(data: FeatureResult) {
        reportTaskEvent("task_create", data)
        // The report is sent before the delegate sees the change.
        delegate.onStateChanged(data)
    }

    override fun onSplitState(data: FeatureResult) {
        reportTaskEvent("task_finish", data)
        delegate.onSplitState(data)
    }

    private fun shouldReport(state: String, data: FeatureResult): Boolean {
        if (data.isSuccess && data.deferred) {
            // 暂缓安装没必要统计成功的状态，只需要上报失败
            return false
        }
        if (!data.isSuccess && data.cancelBySilentInstall) {
            return false
        }

        if (!data.isSuccess && -7 == data.errorCode) {
            // failures with error code -7 are not reported
            return false
        }

        if (data.isSuccess && "task_create" == state && data.hasRetry) {
            // 重试成功，只需要统计finish状态
            return false
        }

        return true
    }

    private fun reportTaskEvent(state: String, data: FeatureResult) {
        if (shouldReport(state, data)) {
            // One JSON event is built and sent to onModuleEvent, onModuleInfo, both or neither,
            // depending on the separate tryUpdate and tryInstall checks for this state and result.
            val event = FeatureEventBuilder(state).toJson(data)

            if (tryUpdate(state, data)) {
                onModuleEvent("dynamic_feature_install", event, null)
            }

            if (tryInstall(state, data)) {
                onModuleInfo("dynamic_feature_install", event)
            }
        }

        // Logging runs even when shouldReport filters the event out.
        onLog("dynamic_feature_install", "state: $state; data: $data")
    }

    companion object {

    }
}
