/*
 * Drives an on-demand install of the single module named by getModuleName. It tracks an
 * InstallState, a percent progress and a timeout, and passes state and progress to two listener
 * lists. installManually refuses repeated or needless requests, registers the caller's listeners,
 * moves to PRESTART and issues a feature request. The request's callback, DownloadListener2, then
 * updates the state from download status and final results. State changes happen under the
 * ManualDynamicInstaller class lock, which InstallStateSource also takes. A 40-second timer on the
 * main handler turns a download that stalls after starting into CANCELED, and each step is
 * reported as an event carrying a "state" string.
 */
package com.bytedance.i18n.appbrandservice

import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureDownloadResult
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.ModuleCallback
import com.ss.android.commons.dynamic.installer.requests.builder.SplitFeatureRequest
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.uilib.toast.ToastUtils
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * 目标模块手动安装器.
 */
abstract class ManualDynamicInstaller {

    enum class InstallState {
        IDLE,       // 闲置状态
        PRESTART,   // 已发起安装请求
        START,      // 下载中状态
        CANCELED,   // 取消
        SUCCESS,    // 安装完成
        FAIL        // 失败
    }

    abstract fun getModuleName(): String

    @Volatile
    private var progress: Int = 0   // 进度 0~99

    @Volatile
    private var installStartTime: Long = -1 // 模块安装开始时间，-1表示未开始

    /**
     * This is set only when status 8 posts the timeout and cleared by cancelTimeout, so
     * removeCallbacks runs only when a timer may be pending.
     */
    @Volatile
    private var timeoutScheduled = false

    // 安装状态监听
    val installStateListeners = CopyOnWriteArrayList<(InstallState) -> Unit>()
    // 下载进度监听
    val progressListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    /**
     * Every write happens inside a block synchronized on the class object. The state starts as
     * IDLE.
     */
    var installState = InstallState.IDLE

    /**
     * A single instance is kept so removeCallbacks can find the exact Runnable that was posted.
     */
    private val timeoutTask = TimeoutTask()

    /**
     * 清除状态&进度监听.
     */
    private fun clearListeners() {
        // This is called after SUCCESS so listeners from a finished install are not called again.
        // A later install must register its listeners afresh.
        installStateListeners.clear()
        progressListeners.clear()
    }

    private fun cancelTimeout() {
        if (timeoutScheduled) {
            timeoutScheduled = false
            NetworkThreads.mainHandler.removeCallbacks(timeoutTask)
        }
    }

    private val installCallback = DownloadListener2()

    private fun isRecentlyStarted(): Boolean {
        // Returns true only when a start time has been recorded and is less than 60,000 ms old.
        // For example, a start 30 s ago gives true, while -1 gives false.
        return installStartTime > 0 && System.currentTimeMillis() - installStartTime < 1 * 60 * 1000
    }

    fun isAvailableForManualInstall(): Boolean {
        // Returns true when the module is already installed and no start was recorded within the
        // last minute.
        return !isRecentlyStarted() && DynamicFeatureManager.isModuleInstalled(getModuleName())
    }

    private fun reportState(action: String) {
        EventReporter.report(InstallCheckEvent().apply {
            combineJsonObjectV3(JSONObject().apply {
                put("state", action)
            })
        })
    }

    /**
     * 手动执行安装动作
     */
    fun installManually(
        installListener: (InstallState) -> Unit,
        progressListener: ((Int) -> Unit)?
    ): Int {
        // The return codes are 3 when a start was recorded within the last minute, 2 when the
        // module is already installed, 1 when a download is already under way, and 0 when a
        // request is issued. Each code is reported as "installManually:<code>".
        if (isRecentlyStarted()) {
            return 3.also { reportState("installManually:$it") }
        }
        if (isAvailableForManualInstall()) {
            return 2.also { reportState("installManually:$it") }
        }
        synchronized(ManualDynamicInstaller::class.java) {
            // A finished install is reset to IDLE and its listeners are dropped, so a new request
            // can go ahead.
            if (installState == InstallState.SUCCESS) {
                installState = InstallState.IDLE
                clearListeners()
            }
            // Only START falls through to the else branch. A download already in flight is not
            // restarted.
            if (installState == InstallState.IDLE ||
                installState == InstallState.FAIL ||
                installState == InstallState.CANCELED ||
                installState == InstallState.PRESTART) {
            } else {
                return 1.also { reportState("installManually:$it") }
            }
            // Lambdas are compared by reference, so passing the same lambda again does not add a
            // duplicate listener.
            if (!installStateListeners.contains(installListener)) {
                installStateListeners.add(installListener)
            }
            progressListener?.let {
                if (!progressListeners.contains(it)) {
                    progressListeners.add(it)
                }
            }
            installState = InstallState.PRESTART
            // Only the caller's listener is told about PRESTART. Other registered listeners are
            // not notified here.
            installListener.invoke(installState)
            progress = 0
            FEATURE_NAMES.forEach {
                DynamicFeatureManager.waitForInit()
                SplitFeatureRequest(it)
            }
            // The start time is cleared so isRecentlyStarted stays false until status callbacks
            // record a new time.
            installStartTime = -1
            val splitFeatureRequest = DynamicFeatureManager
                .requestFeature(getModuleName())
            splitFeatureRequest.priority = 2
            // The one shared installCallback receives the status and result callbacks for every
            // request.
            splitFeatureRequest.setProgressCallback(installCallback)
            splitFeatureRequest.execute()
            // Clears any timer left from an earlier attempt so it cannot cancel this new request.
            cancelTimeout() // 清除旧的定时任务

            return 0.also { reportState("installManually:$it") }
        }
    }

    // 超时后转为取消状态并通知到外面
    inner class TimeoutTask : Runnable {
        /**
         * Runs on the main handler 40 s after status 8. Listeners hear CANCELED before the state
         * changes. The inner synchronized on the same lock is re-entrant, so it does not block.
         */
        override fun run() {
            synchronized(ManualDynamicInstaller::class.java) {
                installStateListeners.forEach {
                    it.invoke(InstallState.CANCELED)
                }
                synchronized(ManualDynamicInstaller::class.java) {
                    installState = InstallState.CANCELED
                }
                reportState("Canceled_by_timeout")
            }
        }
    }

    inner class DownloadListener2 : ModuleCallback {

        private var totalBytes = 0L

        override fun onSplitState(result: FeatureResult) {
            // Results for other modules are ignored. A finalStatus of 2 returns before the timeout
            // is touched.
            if (getModuleName() != result.featureName) {
                return
            }
            if (result.finalStatus == 2) {
                return
            }
            synchronized(ManualDynamicInstaller::class.java) {
                // Any other final status for this module clears the pending timeout before it is
                // handled.
                cancelTimeout()
            }
            when (result.finalStatus) {
                -1 -> {
                    // A finalStatus of -1 with errorCode 0 changes no state. The only effect is
                    // the cleared timeout.
                    if (result.errorCode != 0) {
                        notifyFailure(result.errorCode)
                    }
                }
                4 -> {
                    // Recording the time makes isRecentlyStarted block new installManually calls
                    // for one minute.
                    installStartTime = System.currentTimeMillis()
                }
                5 -> {
                    // Listeners are called outside the lock and before the list is cleared, so
                    // every current listener hears SUCCESS exactly once.
                    installStateListeners.forEach {
                        it.invoke(InstallState.SUCCESS)
                    }
                    synchronized(ManualDynamicInstaller::class.java) {
                        installState = InstallState.SUCCESS
                        clearListeners()
                    }
                    // Clearing the time leaves isAvailableForManualInstall depending only on
                    // whether the module is installed.
                    installStartTime = -1
                    reportState("Installed")
                }
                6 -> {
                    notifyFailure(result.errorCode)
                }
                7 -> {
                    installStateListeners.forEach {
                        it.invoke(InstallState.CANCELED)
                    }
                    synchronized(ManualDynamicInstaller::class.java) {
                        installState = InstallState.CANCELED
                    }
                    installStartTime = -1
                    reportState("Canceled")
                }
                else -> {
                    reportState("Other: ${result.finalStatus}")
                }
            }
        }

        override fun onSplitStatus(status: FeatureDownloadResult) {
            // Status 8 stores the total size, moves to START, notifies listeners and posts the
            // 40-second timeout. Because the state is then START, a later status 2 does not notify
            // again.
            if (status.status == 8) {
                totalBytes = status.totalBytesToDownload
                installStateListeners.forEach {
                    it.invoke(InstallState.START)
                }
                synchronized(ManualDynamicInstaller::class.java) {
                    installState = InstallState.START
                    // If the timeout fires before a later status 2 or final result cancels it,
                    // TimeoutTask marks the install CANCELED.
                    NetworkThreads.mainHandler.postDelayed(timeoutTask, 40 * 1000L)
                    timeoutScheduled = true
                }
                reportState("Downloading")

            } else if (status.status == 2) {
                // PRESTART情况下，如果存在重复场景会存在执行多次，这里判断一下只执行一次
                var needInvokeStarted = false
                // The state is checked and set under the lock so that only one status 2 callback
                // does the notification, even when callbacks repeat.
                synchronized(ManualDynamicInstaller::class.java) {
                    cancelTimeout() // 接收到回调，取消之前的超时处理
                    if (installState != InstallState.START) {
                        installState = InstallState.START
                        needInvokeStarted = true
                    }
                }
                if (needInvokeStarted) {
                    installStateListeners.forEach {
                        it.invoke(InstallState.START)
                    }
                }
            }
            if (status.status == 2
                || status.status == 4
            ) {
                // Once the downloaded bytes equal the total on status 2 or 4, the first such
                // moment is recorded as the start time.
                if (status.totalBytesToDownload == status.bytesDownloaded && installStartTime < 0) {
                    installStartTime = System.currentTimeMillis()
                }
            }
            if (status.status == 5) {
                installStartTime = -1
            }
            if (totalBytes <= 0) {
                // If status 8 never arrived, the total is taken from the current status instead.
                totalBytes = status.totalBytesToDownload
            }
            // 按已下载字节计算进度，最大为99
            progressListeners.forEach {
                // The percent is capped at 99. For example, 30,000,000 of 40,000,000 bytes gives
                // 75, and 40,000,000 of 40,000,000 gives 100, which becomes 99. A zero total gives
                // 0. The progress field changes only when at least one listener exists.
                val current = if (totalBytes <= 0) {
                    0
                } else {
                    var percent = (status.bytesDownloaded.toFloat() / totalBytes * 100f).toInt()
                    if (percent > 99) {
                        percent = 99
                    }
                    progress = percent
                    progress
                }
                it.invoke(current)
            }
        }

        /**
         * Listeners are told CANCELED while the stored state becomes FAIL. The toast text depends
         * on whether errorCode is -2, and the code goes into the report.
         */
        private fun notifyFailure(errorCode: Int) {
            installStateListeners.forEach {
                it.invoke(InstallState.CANCELED)
            }
            synchronized(ManualDynamicInstaller::class.java) {
                installState = InstallState.FAIL
            }
            installStartTime = -1
            //Toast处理
            ToastUtils.showTextRes(
                if (errorCode == -2) R.string.ar_
                else R.string.n4, Toast.LENGTH_SHORT
            )
            reportState("Fail($errorCode)")
        }
    }

    companion object {
        /**
         * installManually goes through these names in order, calling waitForInit before each one.
         */
        private val FEATURE_NAMES = arrayOf(
            "ugc_vemaker",
            "effect_lib",
            "live",
            "cronet_dynamic",
            "dynamic_business_01",
            "dynamic_business_02",
            "dynamic_business_03",
            "dynamic_business_04",
            "dynamic_business_05",
            "dynamic_business_06",
            "dynamic_business_07",
            "dynamic_business_08",
            "dynamic_business_09",
            "dynamic_business_10",
            "dynamic_business_11",
            "dynamic_business_12",
            "dynamic_business_13",
            "dynamic_business_14",
            "dynamic_business_15",
            "dynamic_business_16",
            "dynamic_business_17",
            "dynamic_business_18",
            "dynamic_business_19",
            "dynamic_business_20",
        )
    }

    /**
     * Gives the tag name under which every reportState event is sent.
     */
    internal class InstallCheckEvent : V3Event() {
        override fun getTagName(): String {
            return "rd_zcbn_manual_install_check"
        }
    }

}
