package com.ss.android.commons.dynamic.installer.requests

import android.app.Activity
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.execute.InstallExecutor
import com.ss.android.commons.dynamic.installer.feature.InstallEventListener
import com.ss.android.commons.dynamic.installer.feature.InstallStateCallback
import com.ss.android.commons.dynamic.installer.feature.ModuleCallback
import com.ss.android.commons.dynamic.installer.feature.StateCallback
import com.ss.android.commons.dynamic.installer.graph.InstallConstants
import com.ss.android.topbuzz.tools.dynamic.base.coroutines.BaseInstallJob
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Install request container to hold information and current states.
 *
 * 安装请求体，持有安装相关的状态信息。
 *
 *
 * Including:
 *
 * 1. Feature relative information, such as: feature name, delegation, state callbacks etc.
 * 2. Executor relative information, such as: executor, localOnly feature, preload state etc.
 * 3. Container to hold inner values, such as: inner parameters, extras, strong referenced value etc.
 */
class InstallRequest {

    /**
     * Feature name
     *
     * 模块名称
     */
    lateinit var featureName: String

    /**
     * Feature name array
     *
     * 安装模块队列
     */
    val featureNames: MutableList<String> = mutableListOf()

    /**
     * Status at staring
     *
     * 输入时安装状态
     */
    var status: Int = 0

    /**
     * Inner state information for current ongoing request
     *
     * 内部运行的时的 状态信息 key-value 容器
     */
    lateinit var innerInfos: MutableMap<String, Any>

    /**
     * Extra parameters
     *
     * 需要传入的键值对
     */
    var extras: Map<String, Any>? = null

    /**
     * Delegation reference
     *
     * 代理安装管理器引用
     */
    var delegateRef: WeakReference<ModuleCallback>? = null

    /**
     * Callback reference
     *
     * 安装回调
     */
    var listenerRef: WeakReference<StateCallback>? = null

    /**
     * Observer reference
     *
     * 安装观察者
     */
    var observerRef: WeakReference<InstallStateCallback>? = null

    /**
     * Install event tracker reference
     *
     * 安装事件监听
     */
    var trackerRef: WeakReference<InstallEventListener>? = null

    /**
     * Install request executor
     *
     * 安装请求执行者
     */
    var executor: Executor = DynamicFeatureManager.buildContext.executor

    /**
     * Turning silent installing mode or not, default is false
     *
     * 静默安装模式
     */
    var silent: Boolean = false

    /**
     * Turning cancelable or not, default is true
     *
     * 可取消
     */
    var cancelable: Boolean = true

    /**
     * Activity to indicate executing page
     *
     * 当前页面 Activity 引用
     */
    var activityRef: WeakReference<Activity>? = null

    /**
     * Request code the confirmation dialog result comes back to the activity with
     */
    var requestCode: Int = 0

    /**
     * Retry count of install request
     *
     * 重试次数
     */
    var retryCount: Int = 0

    /**
     * Turning auto start or not, default is true
     *
     * 自动启动模块
     */
    var autoStart: Boolean = true

    /**
     * Turning local feature flag or not, default is false
     *
     * 是否为本地模块
     */
    var localOnly: Boolean = false

    /**
     * Turning preload flag or not, default is false
     *
     * 是否为预加载模块
     */
    var preloaded: Boolean = false

    /**
     * Enable retain references
     *
     * 是否开启引用持有。即使用强引用持有外部对象。
     */
    var retainObjects: Boolean = false

    /**
     * Phase of current request at install pipes
     *
     * 安装管道阶段
     */
    var phase: Int = 0

    /**
     * Turning finish flag or not. if true means current request is finished, eg: success or error.
     *
     * 请求完成标识。
     */
    var finished: Boolean = false

    /**
     * Hold strong references to external values
     *
     * 代理外部持有的对象的集合
     */
    val retainedObjects: HashSet<Any> = HashSet()

    /**
     * These getters return null when no reference was set or when the referent has already been
     * collected.
     */
    val delegate: ModuleCallback?
        get() = delegateRef?.get()

    val listener: StateCallback?
        get() = listenerRef?.get()

    val observer: InstallStateCallback?
        get() = observerRef?.get()

    /**
     * Dispatch current install request to executors, and start install task flow.
     *
     * 派发安装请求，启动安装任务流程。
     */
    fun dispatch() {
        CoroutineScope(BaseInstallJob(DynamicFeatureManager.buildContext.executor))
        // featureNames is rebuilt on every dispatch, so dispatching again does not pile up names
        // from an earlier call.
        featureNames.clear()
        if (localOnly) {
            if (preloaded) {
                // On the preloaded local path, dependencies that are not yet installed, plus the
                // feature itself, are all queued on this one request. If the node lists no
                // dependencies, featureNames stays empty but the request still executes.
                val list = DynamicFeatureManager.getInstalledFeatures()
                val node = InstallConstants.DEFAULT_CALLBACK.getNode(featureName)
                node.dependencies
                    ?.asSequence()
                    ?.map { it.name }
                    ?.filter {
                        !DynamicFeatureManager.isInstalledIn(it, list) || featureName == it
                    }
                    ?.forEach {
                        featureNames.add(it)
                    }
                // phase changes only when autoStart is true; otherwise the caller's phase is kept.
                if (autoStart) {
                    phase = 4
                }
                InstallExecutor.execute(this)
            } else {
                val list = DynamicFeatureManager.getInstalledFeatures()
                // On this path, this request carries only its own name; each missing dependency
                // gets a separate request.
                featureNames.add(featureName)

                val node = InstallConstants.DEFAULT_CALLBACK.getNode(featureName)
                // A missing dependency is kept only when status is 1 or 2. This request itself is
                // executed only if featureName appears among the node's dependencies.
                node.dependencies
                    ?.asSequence()
                    ?.map { it.name }
                    ?.filter {
                        ((!DynamicFeatureManager.isInstalledIn(it, list)
                            && (status == 1 || status == 2))
                                || featureName == it)
                    }
                    ?.map {
                        if (featureName == it) {
                            return@map this
                        } else {
                            // The copy keeps the execution settings but gets a fresh inner-state
                            // map and autoStart off, so only the requested feature can start
                            // automatically. Extras and the delegate, listener, observer and
                            // tracker references are not copied.
                            InstallRequest().apply {
                                featureName = it
                                status = this@InstallRequest.status
                                innerInfos = ConcurrentHashMap()
                                executor = this@InstallRequest.executor
                                silent = this@InstallRequest.silent
                                cancelable = this@InstallRequest.cancelable
                                activityRef = this@InstallRequest.activityRef
                                autoStart = false
                                phase = this@InstallRequest.phase
                                finished = this@InstallRequest.finished
                                featureNames.add(it)
                            }
                        }
                    }
                    ?.forEach {
                        // execute is called once per request, in the order the node lists its
                        // dependencies.
                        InstallExecutor.execute(it)
                    }
            }
        } else {
            // Non-local requests install only the named feature; dependencies are not expanded
            // here.
            featureNames.add(featureName)
            InstallExecutor.execute(this)
        }
    }

    /**
     * When retain is true (the default follows retainObjects), the object is also held strongly in
     * retainedObjects, so the returned WeakReference is not cleared while this request lives. A
     * null receiver yields null and nothing is held.
     */
    fun <T : Any> createRef(value: T?, retain: Boolean = retainObjects): WeakReference<T>? = value?.let {
        if (retain) {
            retainedObjects.add(it)
        }
        WeakReference(it)
    }
}
