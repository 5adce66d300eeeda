/*
 * Queues layers waiting to be shown, picks one to show after a delay, and frees the slot when a
 * layer is removed or dismissed. enqueueView and removeView, or their Async variants that move the
 * work onto the main dispatcher, update pendingQueue and ViewRegistry and may call scheduleNext.
 * scheduleNext replaces any earlier pending job and later runs showNextPending on the main
 * dispatcher. showNextPending walks the queue in ascending maxShowNumber order, applies business
 * timing limits and path, session and busy checks, reports a reason code for each outcome, and
 * shows the first layer that passes. Shown layers are recorded through
 * LayerConfigManager.showCounter, which the checks also read.
 */
package com.ss.android.helolayer

import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.event.LayerConflictShowEvent
import com.ss.android.helolayer.filter.LayerMatcherRegistry
import com.ss.android.helolayer.config.model.HeloLayerViewConfigBean
import com.ss.android.helolayer.manager.LayerModels
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ExceptionReporter
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 浮层的调度器，负责浮层展示的决策以及打断等功能
 */
object LayerScheduler {
    /**
     * 等待队列
     * 当前显示的浮层会被移除出等待队列
     */
    val pendingQueue = ArrayList<Layer>()

    /**
     * 路由变化时重新判定并展示弹窗
     */
    val pathListener: LayerPathTracker.PathChangeListener = object : LayerPathTracker.PathChangeListener {
        override fun onPathChanged() {
            // A path change schedules a fresh delayed pass with firstAdd false, so it never
            // triggers the conflict event.
            scheduleNext(false)
        }
    }

    /**
     * 当前弹窗的监听者
     */
    var listener: LayerListener? = null

    /**
     * 浮层展示拦截器列表
     */
    var interceptors = LayerMatcherRegistry()

    /**
     * 上一次移除展示中浮层的时间
     */
    var lastShowTime: Long = 0

    /**
     * 等待浮层展示和重新判定
     */
    @Suppress("DEPRECATION")
    var nextShowJob: Job? by Delegates.observable(null) {_, old, newTask ->
        if (old != newTask) {
            // Assigning a new job cancels the one it replaces, so several scheduleNext calls
            // within the delay collapse into one pass that uses the last call's firstAdd.
            if (old != null) old.cancel()
        }
    }

    /**
     * 关闭当前弹窗
     */
    fun dismissCurrentLayer() {
        // 保证弹窗关闭一定在主线程执行
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            try {
                if (ViewRegistry.hasCurrentView()) {
                    // The shown layer is looked up under the current path; only a DialogFragment
                    // is dismissed, but the registry entry under that path is removed either way.
                    val view = ViewRegistry.views[LayerPathTracker.getCurrentPath()] as? DialogFragment
                    view?.dismiss()
                    ViewRegistry.views.remove(LayerPathTracker.getCurrentPath())
                }
                // The next pass runs at once, without the delayShowInterval wait that scheduleNext
                // adds.
                showNextPending(false)
            } catch (throwable: Exception) {
                ExceptionReporter.report(throwable)
            }
        }
    }

    /**
     * 展示弹窗
     */
    private fun showView(view: Layer) {
        if (!ViewRegistry.containsView(view)) {
            ViewRegistry.setCurrentView(view)
            if (!view.getConfig().isRepeatable)
                // Only non-repeatable layers raise the session count, which showNextPending
                // compares with currentLayer before showing another non-repeatable layer.
                LayerConfigManager.showCounter.incrementSessionCount()
            view.onShow()
            listener?.onRemove(view)
            LayerConfigManager.showCounter.recordShow(view.getShowCount(), LayerConfigManager.getShowVersion(view.getShowCount()), LayerModels.getLaunchCount())
        }
    }

    /**
     * 异步
     * 添加新的浮层到等待队列中
     */
    fun enqueueViewAsync(view: Layer) {
        // Calls from a background thread are posted to the main dispatcher, so their queue and
        // registry changes happen on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 保证入队列一定在主线程执行
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                enqueueView(view)
            }
        } else {
            enqueueView(view)
        }
    }

    /**
     * 添加新的浮层到等待队列中
     */
    fun enqueueView(view: Layer) {
        // 判断是否已经展示或者已经添加到展示队列
        if (ViewRegistry.containsView(view) || pendingQueue.contains(view)) {
            // A layer already shown or already waiting is ignored, so repeated enqueues neither
            // duplicate nor re-sort it.
            return
        }
        
        // 获取对应的浮层配置
        val viewConfigData = LayerConfigManager.layers.firstOrNull { view.getShowCount() == it.layerType }
        val viewConfig = viewConfigData?.layerConfig
        if (viewConfigData != null && viewConfig != null) {
            // The name joins id and version, e.g. layerId 12 and layerVersion 3 give 12-3.
            viewConfig.name = "${viewConfigData.layerId}-${viewConfigData.layerVersion}"
        }
        if (viewConfig != null) {
            view.setConfig(viewConfig)
        }
        // 添加拦截器处理逻辑
        if (interceptors.matches(view)) {
            return
        }
        listener?.onShow(view)
        // 立即展示
        if (view.getConfig().isEnabled) {
            showView(view)
        } else {
            // 添加到等待队列并排序。并且由小到大的确认优先级
            pendingQueue.add(view)
            if (pendingQueue.size > 1) {
                // The ascending sort fixes the order in which showNextPending tries layers, e.g.
                // maxShowNumber values 3, 1, 2 are tried as 1, 2, 3.
                pendingQueue.sortWith { o1, o2 -> compareValues(o1.getConfig().maxShowNumber, o2.getConfig().maxShowNumber)  }
            }
            // Records the newest queued layer's type so a later pass can tell when it shows some
            // other layer instead.
            ViewRegistry.viewCount = view.getShowCount()
            scheduleNext(true)
        }
    }

    /**
     * 延时处理等待队列的任务
     */
    fun scheduleNext(firstAdd: Boolean) {
        nextShowJob = CoroutineScope(Dispatchers.Default).launch {
            // The wait runs on Dispatchers.Default, and the queue is read only after switching
            // back to the main dispatcher.
            delay(LayerConfigManager.delayShowInterval)
            withContext(ThreadPools.fastMainDispatcher) {
                showNextPending(firstAdd)
            }
        }
    }

    /**
     * 展示后面一个等待队列里优先级高的浮层
     */
    fun showNextPending(firstAdd: Boolean) {
        // 当前没有等待完成的浮层队列，直接返回
        if (pendingQueue.isEmpty()) return
        val iterator = pendingQueue.iterator()
        // 通过Iterator拿到下一个展示的浮层，查看是否展示这个浮层
        while (iterator.hasNext()) {
            val view = iterator.next()
            val config = view.getConfig()
            
            // 获取已经展示过的浮层的信息
            val viewShowInfo = LayerConfigManager.showCounter.findShowCount(view.getShowCount(), LayerConfigManager.getShowVersion(view.getShowCount()))

            val businessConfig = LayerConfigManager.layers.firstOrNull { view.getShowCount() == it.layerType }?.business?.businessConfig
            // checkStatus turns false as soon as one business limit fails, which becomes REMOVE
            // and drops the layer from the queue; with no businessConfig every limit is skipped
            // and it is true.
            val checkStatus = run check@{
                businessConfig?.showAfterInstallInterval?.let { installInterval ->
                    if (System.currentTimeMillis() - LayerModels.getFirstLaunchTime() < installInterval) {
                        LayerReasonReporter.reportReason(view, 6)
                        return@check false
                    }
                }
                businessConfig?.showAfterLaunchTimes?.let { launchTimes ->
                    if (LayerModels.getLaunchCount() < launchTimes) {
                        LayerReasonReporter.reportReason(view, 7)
                        return@check false
                    }
                }
                businessConfig?.showMaxTimes?.let { maxTimes ->
                    // 判断是否超过最大展示次数
                    if (LayerConfigManager.showCounter.findShowCount(view.getShowCount(), LayerConfigManager.getShowVersion(view.getShowCount())).showCount >= maxTimes) {
                        // 删除迭代器里的元素
                        LayerReasonReporter.reportReason(view, 8)
                        return@check false
                    }
                }
                val refreshLaunchInterval = businessConfig?.refreshLaunchInterval
                if (refreshLaunchInterval != null && refreshLaunchInterval != 0) {
                    // 通过刷新启动间隔来决定是否展示
                    val launchMatched = (LayerModels.getLaunchCount() - viewShowInfo.lastShowLaunchTime) % refreshLaunchInterval == 0
                    if (!launchMatched) LayerReasonReporter.reportReason(view, 9)
                    launchMatched
                } else {
                    // 通过刷新间隔时间来决定是否展示
                    businessConfig?.refreshTimeInterval?.let { refreshTimeInterval ->
                        if (viewShowInfo.lastShowTime == 0L) {
                            true
                        } else {
                            // Elapsed milliseconds must reach the interval, e.g. interval 1000
                            // passes at 1000 ms or later but not at 999.
                            if (System.currentTimeMillis() - viewShowInfo.lastShowTime >= refreshTimeInterval) true
                            else {
                                LayerReasonReporter.reportReason(view, 10)
                                false
                            }
                        }
                    } ?: true
                }
            }

            // 判断浮层展示条件是否满足（路由、本地配置正确、超过最大维护展示次数、是否不展示浮层）
            val result = if (!checkStatus) CheckResult.REMOVE else {
                // 是否是当前的浮层
                var isShow = view.isCurrent()
                if (!isShow) {
                    LayerReasonReporter.reportReason(view, 3)
                }
                var isMatch = false

                var isReverse = false
                // 如果不是ViewConfig就暂时不处理
                if (config is HeloLayerViewConfigBean) {
                    // Non-empty showPaths of a HeloLayerViewConfigBean are handed to view.onDenied
                    // before the paths to match are read from view.onGranted().
                    if (!config.showPaths.isNullOrEmpty()) {
                        // 设置浮层的展示路由
                        config.showPaths?.let { view.onDenied(it) }
                    }
                    isReverse = config.showPathsReverse == true
                }
                // 仅在指定路由显示
                view.onGranted().forEach {
                    if (LayerPathTracker.getCurrentPath() == it) isMatch = true
                }
                // 排除path的合法性
                // 仅在指定路由下显示，且命中了路由
                if (isReverse) {
                    if (!isMatch) {
                        isMatch = true
                    } else {
                        LayerReasonReporter.reportReason(view, 2)
                        isMatch = false
                    }
                } else {
                    // 仅在指定路由下显示，且没有命中的路由
                    if (!isMatch)
                        LayerReasonReporter.reportReason(view, 2)
                }
                isShow = isShow && isMatch

                // 不可重复的浮层需要检查本次会话的展示次数
                if (config.isRepeatable == false) {
                    // A non-repeatable layer needs currentLayer above sessionShowCount, e.g.
                    // currentLayer 2 with sessionShowCount 2 fails with reason 4.
                    val showCount = LayerConfigManager.showCounter.currentLayer > LayerConfigManager.showCounter.sessionShowCount
                    if (!showCount) {
                        LayerReasonReporter.reportReason(view, 4)
                    }
                    isShow = isShow && showCount
                }
                // 有浮层正在展示
                if (ViewRegistry.hasCurrentView()) {
                    LayerReasonReporter.reportReason(view, 1)
                    CheckResult.FAILED
                } else {
                    if (isShow) {
                        LayerReasonReporter.reportReason(view, 5)
                    }
                    if (isShow) CheckResult.SUCCESS else CheckResult.FAILED
                }
            }

            when (result) {
                // 从pendingQueue删除不满足条件的浮层
                CheckResult.REMOVE -> {
                    iterator.remove()
                }
                // 展示浮层被成功了，移除等待队列
                CheckResult.SUCCESS -> {
                    // A SUCCESS can still be vetoed by any matcher whose shouldRemove returns
                    // true; the layer then leaves the queue only if isAllowed is true, and the
                    // walk continues.
                    val intercepted = interceptors.matchers.any { matcher -> matcher.shouldRemove(view) }
                    if (!intercepted) {
                        // 成功展示浮层
                        iterator.remove()
                        showView(view)

                        // 展示的浮层不是最新入队的浮层时上报冲突
                        if (firstAdd && view.getShowCount() != ViewRegistry.viewCount) {
                            EventReporter.report(LayerConflictShowEvent(view.getLayerName()))
                            ViewRegistry.viewCount = 0
                        }
                        // Returning here shows at most one layer per pass.
                        return
                    }
                    if (view.isAllowed()) iterator.remove()
                }
                // 浮层不能被展示，但是当前组件已经让出，需要从等待队列移除
                CheckResult.FAILED -> {
                    // A layer whose isAllowed is false stays queued and is tried again on a later
                    // pass.
                    if (view.isAllowed()) iterator.remove()
                }
            }
        }
    }

    /**
     * 异步 - 移除某个浮层，并决定是否要寻找后面的一个浮层展示
     * @param findNext true 移除成功后展示下一个高优先级的浮层，false 只移除浮层
     */
    fun removeViewAsync(view: Layer, findNext: Boolean = true) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 保证移除在主线程执行
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                removeView(view, findNext)
            }
        } else {
            removeView(view, findNext)
        }
    }

    /**
     * 移除某个浮层，并决定是否要寻找后面的一个浮层展示
     * @param findNext true 移除成功后展示下一个高优先级的浮层，false 只移除浮层
     */
    fun removeView(view: Layer, findNext: Boolean = true) {
        // 判断浮层是否被展示
        if (ViewRegistry.containsView(view)) {
            // Finds the registry key whose value is this view; an empty result is reported as an
            // error and nothing is removed from the registry.
            var currentView = ViewRegistry.views.firstNotNullOfOrNull { 
                if (it.value ==  view) {
                    return@firstNotNullOfOrNull it.key
                }
                return@firstNotNullOfOrNull null
            } ?: ""
            if (currentView.isEmpty()) {
                ExceptionReporter.report("Helo Layer Hide View Error")
            } else {
                ViewRegistry.views.remove(currentView)
            }
            // lastShowTime is updated whenever the view was registered, even if no key was found.
            lastShowTime = System.currentTimeMillis()
        }
        if (pendingQueue.contains(view)) {
            pendingQueue.remove(view)
        }
        // listener.onHide runs even when the view was neither shown nor queued.
        listener?.onHide(view)

        // The next layer is chosen after the usual delay rather than at once.
        if (findNext) scheduleNext(false)
    }
}
