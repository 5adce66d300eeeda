/*
 * Configures the dynamic-feature installer at launch and reports changes in which features are
 * installed. onLaunchWithContext builds one DynamicInstallerCallbacks object that routes install
 * results, events and monitor data to the app's reporters. It sets the DynamicFeatureManager
 * static contexts, then schedules InitTask with a graph config. That config wires each feature to
 * its ABI-matching libraries and queues the other group through the aliased queue. It then
 * registers an AppLaunchTracker2 listener that, under a shared lock, compares installed features
 * with the state saved in ResourceProvider, reports new ones and saves the current state.
 */
package com.ss.android.buzz.init.dynamics

import android.content.Context
import android.os.Build
import com.bytedance.framwork.core.monitor.MonitorReporter
import com.bytedance.i18n.business.framework.init.service.InstalledFeaturesCache
import com.bytedance.i18n.business.framework.init.service.LaunchHook
import com.bytedance.i18n.business.framework.init.service.ResourceProvider
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.push.service.AppLaunchListener
import com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.application.ugc.entry.UgcGuideStore
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.buzz.init.dynamics.DynamicFeatureManager as DynamicFeatureQueue
import com.ss.android.common.event.AppLogNewUtils
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.DynamicInstallerCallbacks
import com.ss.android.commons.dynamic.installer.feature.FeatureDownloadResult
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.graph.FeatureGraph
import com.ss.android.commons.dynamic.installer.graph.InstallConstants
import com.ss.android.commons.dynamic.installer.lifecycle.InstallReporter
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog
import com.ss.android.utils.ExceptionReporter as UtilsExceptionReporter
import java.util.Random
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * DynamicFeature 初始化
 * 1. 初始化配置 DynamicFeatureManager ，配置上下文、feature、依赖、回调、日志等方面
 * 2. 监听 AppLaunchTracker2，上报激活安装和升级的情况
 */
class DynamicFeatureInitializer : LaunchHook {

    /**
     * Serializes the launch listener's read, compare and write of lastAppDfState, so two launch
     * callbacks cannot interleave and report the same new features twice.
     */
    private val lock = Any()

    /**
     * Built on first access into absolute native-library folders. For example, filesDir
     * "/data/files" and appChannelId 7 give
     * "/data/files/splitcompat/7/native-libraries/ugc_vemaker".
     */
    private val UGC_DYNAMIC_FEATURE_SO_PATHS: List<String> by lazy {
        val split: List<String> = if (isArm64Device()) {
            listOf(
                "ugc_vemaker",
                "dynamic_business_05",
                "dynamic_business_03"
            )
        } else {
            listOf(
                "ugc_vemaker",
                "dynamic_business_04",
                "effect_lib"
            )
        }
        split.map { split ->
            val filesDir = UgcDependencies.locator.get().getContext().filesDir.path
            val filesPath = AppConfig.appChannelId
            "$filesDir/splitcompat/$filesPath/native-libraries/$split"
        }
    }

    /**
     * Built the same way as the UGC paths, adding the live split and the live library group that
     * matches the device ABI.
     */
    private val LIVE_DYNAMIC_FEATURE_SO_PATHS: List<String> by lazy {
        val split: List<String> = if (isArm64Device()) {
            listOf(
                "ugc_vemaker",
                "dynamic_business_05",
                "dynamic_business_03",
                "live",
                "dynamic_business_06"
            )
        } else {
            listOf(
                "ugc_vemaker",
                "dynamic_business_04",
                "effect_lib",
                "live",
                "dynamic_business_02"
            )
        }
        split.map { split ->
            val filesDir = UgcDependencies.locator.get().getContext().filesDir.path
            val filesPath = AppConfig.appChannelId
            "$filesDir/splitcompat/$filesPath/native-libraries/$split"
        }
    }

    /**
     * Runs the queue's state sync on the common coroutine dispatcher, so the launching thread does
     * not wait for it.
     */
    override fun onLaunch() {
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            DynamicFeatureQueue.syncFeatureState()
        }
    }

    /**
     * Decides which library group the graph config and path lists choose. Every caller in this
     * class makes its arm64 versus other choice from this result.
     */
    fun isArm64Device(): Boolean {
        // While logging is enabled this always reports non-arm64, so every branch below picks the
        // non-arm64 groups.
        if (AppConfig.isLogEnabled) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (abi in Build.SUPPORTED_64_BIT_ABIS) {
                if ("arm64-v8a" == abi) {
                    return true
                }
            }
        } else {
            // This branch only runs below Lollipop, so the inner check is false there and the
            // legacy CPU_ABI and CPU_ABI2 pair is scanned.
            val abis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Build.SUPPORTED_ABIS
            } else {
                arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
            }
            for (abi in abis) {
                if ("arm64-v8a" == abi) {
                    return true
                }
            }
        }
        return false
    }

    override fun onLaunchWithContext(appContext: Context) {
        // In test mode the installer's debug logging is switched on, with a listener that discards
        // every message.
        if (AppConfig.isTestMode) {
            DebugConfig.listener = NoOpLogger()
            DebugConfig.enabled = true
        }
        val callback = object : DynamicInstallerCallbacks {

            override fun getContext(): Context = appContext

            override fun getExecutor(): Executor = NetworkThreads.getCommonExecutor()

            override fun onException(tag: String, exception: Exception) {
                try {
                    UtilsExceptionReporter.report(exception)
                } catch (t: Throwable) {
                }
            }

            // Returns true only when the feature is not already installed, so repeat install
            // requests for present features are declined.
            override fun tryInstall(state: String, data: FeatureResult): Boolean {
                return !data.alreadyInstalled
            }

            // Updates of installed features are always allowed.
            override fun tryUpdate(state: String, data: FeatureResult): Boolean {
                return true
            }

            // Progress and per-module status updates need no reaction here.
            override fun onAllCompleted() {
            }

            override fun onStatesUpdated(list: List<FeatureResult>) {
            }

            override fun onSplitStatus(data: FeatureDownloadResult) {
            }

            override fun onModuleStatus(moduleName: String, status: String) {
            }

            // Task creation and task completion both go through the same sampled failure report.
            // Only the label differs between them.
            override fun onStateChanged(data: FeatureResult) {
                reportInstallFailure(this@DynamicFeatureInitializer, data, "task_create")
            }

            override fun onSplitState(data: FeatureResult) {
                reportInstallFailure(this@DynamicFeatureInitializer, data, "task_finish")
            }

            // Module info events go straight to the V3 event log. This is also the route taken by
            // the statistics event sent from the launch listener.
            override fun onModuleInfo(event: String, param: JSONObject) {
                AppLogNewUtils.onEventV3(event, param)
            }

            override fun onModuleEvent(
                serviceName: String,
                duration: JSONObject,
                info: JSONObject?
            ) {
                MonitorReporter.log(serviceName, duration, info)
            }

            override fun onLog(tag: String, msg: String) {
            }
        }

        // Assigns the DynamicFeatureManager static contexts before handing InitTask to the
        // executor. The timing it logs and reports covers only this setup and the hand-off, not
        // the work InitTask does.
        fun initManagerWithCallback(callback: DynamicInstallerCallbacks, config: (FeatureGraph) -> Unit) {
            val start = System.currentTimeMillis()
            DynamicFeatureManager.appContext = callback.getContext()
            // The feature context is the same application context, not a separate one.
            DynamicFeatureManager.featureContext = DynamicFeatureManager.appContext
            // Wraps the callbacks in InstallReporter. The launch listener later sends its module
            // info through this buildContext.
            DynamicFeatureManager.buildContext = InstallReporter(callback)
            callback.getExecutor().execute(DynamicFeatureManager.InitTask(callback, config))
            if (DebugConfig.enabled) {
                DynamicLog.log("dynamics_init", "time cost: ${System.currentTimeMillis() - start}")
            }
            JSONObject().apply {
                put("event", "dynamics_init")
                put("duration", System.currentTimeMillis() - start)
                callback.onModuleEvent("dynamics_tech_time_monitor", this, null)
            }
        }

        // For each feature the graph links one ABI library group as dependencies and queues the
        // other group. For example, on arm64 ugc_vemaker depends on dynamic_business_03 and
        // dynamic_business_05. effect_lib and dynamic_business_04 are then queued, followed by
        // ugc_vemaker.
        initManagerWithCallback(callback, config = fun(graph: FeatureGraph) {
            val ugcVeEditor = "ugc_vemaker"
            graph.apply {
                val so03 = "dynamic_business_03"
                val so05 = "dynamic_business_05"

                val so04 = "dynamic_business_04"
                val soEffect = "effect_lib"

                val soFirst: List<String> = listOf(so03, so05)
                val soSecond: List<String> = listOf(soEffect, so04)
                val empty: List<String> = listOf()

                // 依赖匹配当前 ABI 的一组 so，另一组加入队列
                val finalSoFirst: List<String>
                if (isArm64Device()) {
                    getNode(ugcVeEditor).apply {
                        addDependencies(empty)
                        addDependencies(soFirst)
                    }
                    finalSoFirst = soSecond
                } else {
                    getNode(ugcVeEditor).apply {
                        addDependencies(empty)
                        addDependencies(soSecond)
                    }
                    finalSoFirst = soFirst
                }
                // The other ABI's group is queued only when logging is off. The feature itself is
                // queued in every case.
                if (!AppConfig.isLogEnabled) {
                    DynamicFeatureQueue.queueFeatures(finalSoFirst)
                }
                DynamicFeatureQueue.queueFeature(ugcVeEditor)

                val liveSoGroup01 = listOf("ugc_vemaker")
                val liveSo05 = "dynamic_business_06"
                val liveSo04 = "dynamic_business_02"
                val finalLiveSo1: List<String>
                // live always depends on ugc_vemaker. On arm64 it also depends on
                // dynamic_business_06 and queues dynamic_business_02, and on other devices the
                // other way round.
                getNode("live").apply {
                    addDependencies(liveSoGroup01)
                    if (isArm64Device()) {
                        addDependencies(listOf(liveSo05))
                        finalLiveSo1 = listOf(liveSo04)
                    } else {
                        addDependencies(listOf(liveSo04))
                        finalLiveSo1 = listOf(liveSo05)
                    }
                }
                if (!AppConfig.isLogEnabled) {
                    DynamicFeatureQueue.queueFeatures(finalLiveSo1)
                }
                DynamicFeatureQueue.queueFeature("live")

                val soFirst07 = listOf("ugc_vemaker")
                val soSecond07 = listOf("dynamic_business_07")
                val soFirst08 = listOf("dynamic_business_08")
                val finalSoFirst07: List<String>
                // dynamic_business_01 depends on ugc_vemaker plus dynamic_business_08 on arm64, or
                // plus dynamic_business_07 otherwise. The library left unused is queued.
                if (isArm64Device()) {
                    getNode("dynamic_business_01").apply {
                        addDependencies(soFirst07)
                        addDependencies(soFirst08)
                    }
                    finalSoFirst07 = soSecond07
                } else {
                    getNode("dynamic_business_01").apply {
                        addDependencies(soFirst07)
                        addDependencies(soSecond07)
                    }
                    finalSoFirst07 = soFirst08
                }
                if (!AppConfig.isLogEnabled) {
                    DynamicFeatureQueue.queueFeatures(finalSoFirst07)
                }
                DynamicFeatureQueue.queueFeature("dynamic_business_01")
            }
        })

        // In test mode, the timeouts of the default callback graph are taken from the
        // ResourceProvider retry intervals.
        if (AppConfig.isTestMode) {
            RetryIntervalConfigurer.invoke(InstallConstants.DEFAULT_CALLBACK)
        }

        // report
        val installedFeaturesCache = ServiceRegistry.getFirst(AppLaunchTracker2::class.java)
        installedFeaturesCache.registerListener(object : AppLaunchListener {
            override fun onLaunch() {
                CoroutineScope(ThreadPools.commonDispatcher).launch {
                    try {
                        synchronized(lock) {
                            // preInit runs before lastAppDfState is read, so the stored previous
                            // state is available for the comparison.
                            ServiceRegistry.getFirst(ResourceProvider::class.java).preInit()
                            val lastAppDFState = ServiceRegistry.getFirst(ResourceProvider::class.java).lastAppDfState.value
                            val currState = InstalledFeaturesCache().apply {
                                this.mVersionCode = AppConfig.appChannelId
                                this.mInstalledFeatures = DynamicFeatureManager.getInstalledFeatures()
                            }

                            // Keeps features present now but absent from the saved state. For
                            // example, last [a] and current [a, b] give [b], while removals
                            // produce nothing.
                            val installed = currState.mInstalledFeatures.filterTo(ArrayList<String>()) {
                                !lastAppDFState.mInstalledFeatures.contains(it)
                            }

                            if (installed.isNotEmpty()) {
                                DynamicFeatureInstallEvent().apply {
                                    lastInstalledFeatures =
                                        lastAppDFState.mInstalledFeatures.toString()
                                    currInstalledFeatures = currState.mInstalledFeatures.toString()
                                    installFeatures = installed.toString()
                                    lastVersionCode = lastAppDFState.mVersionCode
                                    currVersionCode = currState.mVersionCode
                                    // For example, last version 100 and current 101 give 1. Equal
                                    // or lower values give 0.
                                    isUpgrade = if (currState.mVersionCode > lastAppDFState.mVersionCode) 1 else 0
                                    ugcInstallTrace = ServiceRegistry.getFirst(UgcGuideStore::class.java).getGuidePrefs().ugcInstallMark.typedValue
                                    EventReporter.report(this)
                                }
                            }
                            // 保存本次的安装状态
                            ServiceRegistry.getFirst(ResourceProvider::class.java).lastAppDfState.setValue(currState)
                        }

                        // Sent on every launch callback after the lock is released, whether or not
                        // anything new was installed.
                        DynamicFeatureManager.buildContext.onModuleInfo(
                            "dynamics_tech_app_statistics",
                            JSONObject().apply {
                                put("install_dynamic_modules", DynamicFeatureManager.getInstalledFeatures().toString())
                            }
                        )
                    } catch (t: Throwable) {
                        // Any failure, including a missing service, is reported rather than thrown
                        // out of the coroutine.
                        ExceptionReporter.reportException(t)
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Reports only unsuccessful results, and only on a sample. nextInt(10000) yields 0 to
         * 9999, and only 0 and 1 pass, so about 2 in 10000 failures are reported.
         */
        fun reportInstallFailure(
            hook: DynamicFeatureInitializer,
            data: FeatureResult,
            label: String
        ) {
            val name = data.installFeatureList
            if (!data.isSuccess) {
                val msg = "$name install Fail; is Deferred: ${data.deferred}"
                if (Random().nextInt(10000) <= 1) {
                    try {
                        // The original installer exception becomes the cause. A failure inside the
                        // reporter itself is swallowed.
                        UtilsExceptionReporter.report(Exception(msg, data.exception))
                    } catch (t: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Launch-time analytics event whose fields are serialized under the snake_case keys below. The
     * list fields hold the lists' toString text.
     */
    class DynamicFeatureInstallEvent : V3Event() {
        @SerializedName("last_installed_features")
        var lastInstalledFeatures: String = ""

        @SerializedName("curr_installed_features")
        var currInstalledFeatures: String = ""

        @SerializedName("install_features")
        var installFeatures: String = ""

        @SerializedName("last_version_code")
        var lastVersionCode: Int = 0

        @SerializedName("curr_version_code")
        var currVersionCode: Int = 0

        @SerializedName("is_upgrade")
        var isUpgrade: Int = 0

        @SerializedName("ugc_install_trace")
        var ugcInstallTrace: Int = 0

        override fun getTagName() = "dynamic_feature_install_collector"
    }
}
