package com.ss.android.helolayer.manager

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.helolayer.config.dao.ShowCountDao
import com.ss.android.helolayer.config.model.ViewShowCountBean
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 层级展示管理器
 */
class LayerShowManager {

    /** 当前展示的层级 */
    var currentLayer: Int = 0

    /** 本次会话展示计数 */
    var sessionShowCount: Int = 0

    /** 是否已锁定层级 */
    var layerLocked: Boolean = false

    val cacheModel: ShowCountDao = ServiceRegistry.getFirst(ShowCountDao::class.java)

    var showCounts: MutableList<ViewShowCountBean> = mutableListOf()

    /** Set once the saved counts are in showCounts; shows recorded before that are saved then. */
    private var loaded = false

    /**
     * Loading runs in the background. Until it finishes, showCounts holds only shows recorded since
     * start, and other lookups fall back to fresh beans.
     */
    init {
        // 异步加载已保存的展示计数
        CoroutineScope(ThreadPools.backgroundDispatcher).launch {
            try {
                val saved = try {
                    cacheModel.getAllShowCounts()
                } catch (e: Exception) {
                    ExceptionReporter.report(e)
                    emptyList()
                }
                val recordedEarly = synchronized(this@LayerShowManager) {
                    val early = showCounts.toList()
                    for (bean in saved) {
                        val recorded = early.find { it.layerType == bean.layerType }
                        if (recorded == null) {
                            showCounts.add(bean)
                        } else if (recorded.showVersion == bean.showVersion) {
                            recorded.showCount += bean.showCount
                        }
                    }
                    loaded = true
                    early
                }
                recordedEarly.forEach { cacheModel.insert(it) }
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
        }
    }

    fun incrementSessionCount() {
        sessionShowCount++
    }

    /**
     * 未锁定时设置当前层级
     */
    fun setLayerIfUnlocked(layer: Int) {
        // After lockLayer has run, this call no longer changes currentLayer. Nothing here resets
        // layerLocked.
        if (!layerLocked) {
            currentLayer = layer
        }
    }

    /**
     * 锁定并设置当前层级
     */
    fun lockLayer(layer: Int) {
        layerLocked = true
        currentLayer = layer
    }

    /**
     * Needs both layer and version to match. Otherwise it returns a new bean with showCount 0 that
     * is never added to showCounts.
     */
    @Synchronized
    fun findShowCount(layer: Int, version: Int): ViewShowCountBean {
        return showCounts.find { it.layerType == layer && it.showVersion == version }
            ?: ViewShowCountBean(layerType = layer)
    }

    @Synchronized
    fun recordShow(type: Int, showVersion: Int, lastShowLaunchTime: Int) {
        // Matches on layer only, so a new version updates the same entry. For example, count 3 at
        // version 1 restarts at 1 at version 2.
        val existing = showCounts.find { it.layerType == type }
        val bean = if (existing != null) {
            existing.showCount = if (existing.showVersion == showVersion) existing.showCount + 1 else 1
            existing.showVersion = showVersion
            existing.lastShowLaunchTime = lastShowLaunchTime
            existing.lastShowTime = System.currentTimeMillis()
            existing
        } else {
            val newBean = ViewShowCountBean(
                layerType = type,
                showCount = 1,
                showVersion = showVersion,
                lastShowTime = System.currentTimeMillis(),
                lastShowLaunchTime = lastShowLaunchTime
            )
            showCounts.add(newBean)
            newBean
        }
        // Saving runs in the background, and failures are only reported. The in-memory entry stays
        // updated either way. Before the saved counts are loaded, the load saves it.
        if (loaded) {
            CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                try {
                    cacheModel.insert(bean)
                } catch (e: Exception) {
                    ExceptionReporter.report(e)
                }
            }
        }
    }
}
