/*
 * Keeps the layer configuration in memory and copies it to the LayerDao store. initialize reads
 * the store on a background dispatcher. If no global config is saved there, it applies the
 * caller's default response. Otherwise it reloads the layers and the global config from the store,
 * and in both cases it then sets initialized. applyConfigResult saves only the non-null parts of a
 * response. Lookups by layer type read the in-memory list, and getLayerConfig falls back to the
 * store while that list is empty.
 */
package com.ss.android.helolayer

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.helolayer.config.dao.LayerDao
import com.ss.android.helolayer.config.model.BusinessBean
import com.ss.android.helolayer.config.model.HeloLayerBean
import com.ss.android.helolayer.config.model.HeloLayerConfigResp
import com.ss.android.helolayer.config.model.HeloLayerGlobalConfigBean
import com.ss.android.helolayer.manager.HeloLayerManager
import com.ss.android.helolayer.manager.LayerShowManager
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 配置管理
 */
object LayerConfigManager {
    val configStore: LayerDao = ServiceRegistry.getFirst(LayerDao::class.java)

    var layers: List<HeloLayerBean> = ArrayList()
        private set

    private fun saveGlobalConfig(globalConfig: HeloLayerGlobalConfigBean) {
        try {
            // The config is applied before the insert, so the in-memory values change even if the
            // insert throws; the exception is only reported.
            applyGlobalConfig(globalConfig)
            configStore.insert(globalConfig)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun setLayers(layers: List<HeloLayerBean>) {
        // Copies the list, so later changes to the caller's list do not reach layers.
        this.layers = layers.toMutableList()
    }

    private fun saveLayers(layers: List<HeloLayerBean>) {
        try {
            // Memory is updated first, then the store is cleared and refilled, so the stored
            // layers match the latest response rather than adding to old ones.
            setLayers(layers)
            configStore.clearAll()
            configStore.insertAll(layers)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun applyConfigResult(data: HeloLayerConfigResp) {
        data.globalConfig?.also { saveGlobalConfig(it) }
        data.layers?.also { saveLayers(it) }
    }

    fun findBusiness(layerType: Int): BusinessBean? =
        this.layers.find { it.layerType == layerType }?.business

    fun getShowVersion(layerType: Int): Int =
        this.layers.find { it.layerType == layerType }?.showVersion ?: 0

    var layerManager: HeloLayerManager = HeloLayerManager()

    var showCounter: LayerShowManager = LayerShowManager()

    //在内存配置中找到对应的layer配置,没有配置的话就找本地存的
    fun getLayerConfig(showType: Int): HeloLayerBean? {
        // While the in-memory list is empty, the first stored layer of this type is returned
        // instead.
        if (layers.size == 0) {
            return configStore.getLayersByType(showType)?.firstOrNull()
        } else {
            return layers.firstOrNull { it.layerType == showType }
        }
    }

    /**
     * Holds 2000 until a global config supplies delayShowInterval.
     */
    var delayShowInterval: Long = 2L * 1000

    fun applyGlobalConfig(globalConfig: HeloLayerGlobalConfigBean) {
        globalConfig.apply {
            // Fields that are null keep their current values.
            delayShowInterval?.also { LayerConfigManager.delayShowInterval = it }
            maxShowNumber?.also { showCounter.setLayerIfUnlocked(it) }
        }
    }

    /**
     * true表示初始化完毕
     */
    val initialized = AtomicBoolean(false)

    suspend fun initialize(getDefaultData: () -> HeloLayerConfigResp) {
        val firstlaunch = withContext(ThreadPools.commonDispatcher) {
            try {
                configStore.getGlobalConfig() == null
            } catch (e: Exception) {
                ExceptionReporter.report(e)
                // A read error counts as not the first launch, so the store is read again instead
                // of defaults being applied.
                false
            }
        }
        if (firstlaunch) {
            applyConfigResult(getDefaultData())
        } else {
            try {
                setLayers(configStore.getAll())
                configStore.getGlobalConfig()
                    ?.also { applyGlobalConfig(it) }
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
        }
        // Set even when loading failed, since errors are only reported.
        initialized.set(true)
    }
}
