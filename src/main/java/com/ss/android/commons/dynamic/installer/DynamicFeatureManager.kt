/*
 * Coordinates on-demand feature splits through Play Core's SplitInstallManager. InitTask
 * configures the shared feature graph, installs SplitCompat, creates the manager, registers one
 * shared dispatcher as its listener and builds the installed-feature tracker, then opens a latch.
 * The blocking queries and request builders wait on that latch first, so they stall until InitTask
 * has run. Every installed-status answer ends in isInstalledIn, which checks one snapshot of
 * installed names.
 */
package com.ss.android.commons.dynamic.installer

import android.app.Application
import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.ss.android.commons.dynamic.installer.graph.FeatureGraph
import com.ss.android.commons.dynamic.installer.graph.InstallConstants
import com.ss.android.commons.dynamic.installer.graph.FeatureNode
import com.ss.android.commons.dynamic.installer.lifecycle.InstallerRegistry
import com.ss.android.commons.dynamic.installer.lifecycle.LifecycleDispatcher
import com.ss.android.commons.dynamic.installer.report.splitinstall.InstalledFeaturesTracker
import com.ss.android.commons.dynamic.installer.requests.createRequest
import com.ss.android.commons.dynamic.installer.requests.builder.ConfigurableFeatureRequest
import com.ss.android.commons.dynamic.installer.feature.dispatch.SplitInstallDispatcher
import java.util.concurrent.CountDownLatch

object DynamicFeatureManager {
    /**
     * Checked before awaiting so calls after init skip the latch; it is set after countDown, so a
     * caller in that gap still awaits a latch already at zero, which returns at once.
     */
    @Volatile
    private var initialized = false
    /**
     * A count of one: the single countDown in InitTask releases every current and later waiter.
     */
    private val initLatch = CountDownLatch(1)
    /**
     * InitTask reads this, so it must be assigned before InitTask runs or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var featureContext: Context
    /**
     * Assigned only in InitTask; getSplitManager does not wait for init, so calling it earlier
     * throws.
     */
    private lateinit var sGlobalManager: SplitInstallManager
    private lateinit var installedFeaturesManager: InstalledFeaturesTracker
    /**
     * The same dispatcher receives the manager's updates, feeds the tracker, and holds the session
     * map that getFeatureId scans.
     */
    internal val featureRegistry = SplitInstallDispatcher()
    /**
     * When true, isInstalledIn answers true for every name, ignoring the tracker.
     */
    private var allowAll: Boolean = false

    /**
     * InitTask reports a failing countDown through this, so it must be set before InitTask runs.
     */
    lateinit var buildContext: DynamicInstallerCallbacks

    /**
     * 等待初始化完成, 普通模块调用 需要注意线程安全和死锁问题
     */
    fun waitForInit() {
        if(!initialized) {
            initLatch.await()
        }
    }

    fun getSplitManager(): SplitInstallManager {
        return sGlobalManager
    }

    @JvmStatic
    fun getInstalledFeatures(): Set<String> {
        waitForInit()
        return installedFeaturesManager.getInstallFeatures()
    }

    @JvmStatic
    fun isFeatureInstalled(featureName: String): Boolean {
        return isInstalledIn(featureName, getInstalledFeatures())
    }

    @JvmStatic
    fun getFeatureRequest(featureName: String): ConfigurableFeatureRequest {
        waitForInit()
        return createRequest(featureName)
    }

    /**
     * Because installCompat's flag is global, this does nothing if SplitCompat was already
     * installed with any other context.
     */
    internal class ContextInitTask(private val context: Context) : Runnable {
        override fun run() {
            installCompat(context)
        }
    }

    /**
     * The graph must be configured before queries call getNode, and the manager and tracker must
     * exist before the latch opens, since released waiters use them straight away.
     */
    internal class InitTask(private val callbacks: DynamicInstallerCallbacks, private val configure: (FeatureGraph) -> Unit) : Runnable {
        override fun run() {
            configure(InstallConstants.DEFAULT_CALLBACK)
            installCompat(appContext)
            val splitInstallManager = SplitInstallManagerFactory.create(appContext)
            DynamicFeatureManager.sGlobalManager = splitInstallManager
            DynamicFeatureManager.getSplitManager().registerListener(featureRegistry)
            DynamicFeatureManager.installedFeaturesManager = InstalledFeaturesTracker(DynamicFeatureManager.getSplitManager(), featureRegistry)
            (appContext.applicationContext as? Application)?.registerActivityLifecycleCallbacks(LifecycleDispatcher())
            InstallerRegistry.lifecycleCallbacks.add(InstallerRegistry.workShop)
            // A failing countDown is reported rather than thrown, and initialized is still set
            // afterwards.
            try {
                initLatch.countDown()
            } catch (e: Exception) {
                buildContext.onException("initCountDownLatch countDown failed", e)
            }
            initialized = true
        }
    }

    /**
     * A blank feature name cannot be installed.
     */
    @JvmStatic
    fun isAllowInstall(featureName: String): Boolean {
        return isNotNullOrEmpty(featureName)
    }

    @JvmStatic
    fun isNotNullOrEmpty(target: String?): Boolean {
        return target != null && target.isNotEmpty()
    }

    @JvmStatic
    fun init(context: Context) {
        // SplitCompat is installed on the application context (skipped if already done), while
        // installActivity gets the context passed in.
        val appContext = context.applicationContext
        installCompat(appContext)
        com.google.android.play.core.splitcompat.SplitCompat.installActivity(context)
    }

    @JvmStatic
    fun requestFeature(featureName: String): ConfigurableFeatureRequest {
        waitForInit()
        val request = getFeatureRequest(featureName)
        // These overrides replace the defaults from createRequest: no auto start, restart
        // required, hidden.
        request.isAutoStart = false
        request.requiresRestart = true
        request.isHidden = true
        return request
    }

    @JvmStatic
    fun areAllNodesInstalled(firstModules: List<FeatureNode>): Boolean {
        // One snapshot serves the whole loop; the first missing node returns false, and an empty
        // list returns true.
        val installed = getInstalledFeatures()
        for (node in firstModules) {
            if (!isInstalledIn(node.name, installed)) {
                return false
            }
        }
        return true
    }

    /**
     * 查看模块是否已安装，仅保证查询当次的一致性
     * @return 依赖都安装了返回true,否则返回false
     */
    @JvmStatic
    fun isModuleInstalled(moduleName: String): Boolean {
        waitForInit()
        // With a dependency list, only those nodes are checked, so moduleName itself counts only
        // if listed there; with null dependencies the module's own name is checked.
        val deps = InstallConstants.DEFAULT_CALLBACK.getNode(moduleName).dependencies
        if (deps != null) {
            return areAllNodesInstalled(deps)
        }
        return isFeatureInstalled(moduleName)
    }

    /**
     * @return 包括自己及依赖名列表
     */
    @JvmStatic
    fun getFeatureNames(mainFeatureName: String): List<String> {
        // Same branching as isModuleInstalled: with dependencies the result is exactly their names
        // in order, otherwise the one-element list [mainFeatureName]. Unlike it, this does not
        // wait for init.
        val deps = InstallConstants.DEFAULT_CALLBACK.getNode(mainFeatureName).dependencies
        if (deps != null) {
            return ArrayList<String>(deps.size).apply {
                deps.forEach {
                    this.add(it.name)
                }
            }
        }
        return listOf(mainFeatureName)
    }

    @JvmStatic
    fun areAllInstalled(nameList: List<String>): Boolean {
        // Example: ["a", "b"] against installed {"a"} returns false at "b"; an empty list returns
        // true.
        val featureSet = getInstalledFeatures()
        nameList.forEach {
            if (!isInstalledIn(it, featureSet)) {
                return false
            }
        }
        return true
    }

    fun getFeatureId(name: String): Int? {
        // A linear scan of session id to callback: the first entry whose tag equals name wins,
        // null if none; with duplicate tags the winner follows the map's iteration order.
        for (entry in featureRegistry.callbacksBySession.entries) {
            if (entry.value.tag == name) {
                return entry.key
            }
        }
        return null
    }

    /**
     * 设置初始化
     */
    @Volatile
    private var splitCompatInited: Boolean = false

    /**
     * Double-checked locking on the volatile flag runs SplitCompat.install at most once, for
     * whichever context arrives first. If install throws, the flag stays false and the next call
     * tries again.
     */
    internal fun installCompat(context: Context) {
        if (!splitCompatInited) {
            synchronized(this) {
                if (!splitCompatInited) {
                    com.google.android.play.core.splitcompat.SplitCompat.install(context)
                    splitCompatInited = true
                }
            }
        }
    }

    @JvmStatic
    internal fun isInstalledIn(featureName: String, curInstalled: Set<String>): Boolean {
        if (allowAll) {
            return true
        }
        return curInstalled.contains(featureName)
    }
}
