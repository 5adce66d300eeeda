package com.ss.android.helolayer.config

import com.ss.android.helolayer.config.dao.LayerDao
import com.ss.android.helolayer.config.model.GlobalConfigBean
import com.ss.android.helolayer.config.model.LayerBean

/**
 * Passes every call straight to the delegate. The default uses the shared database, and another
 * LayerDao can be injected. Main-thread queries aren't enabled, so call from a background thread.
 */
class LayerConfigDaoWrapper(
    private val delegate: LayerDao = LayerConfigDb.database.layerConfigDao()
) : LayerDao {

    override fun insertAll(keyword: List<LayerBean>) {
        delegate.insertAll(keyword)
    }

    override fun clearAll() {
        delegate.clearAll()
    }

    override fun getConfigByName(name: String): GlobalConfigBean? {
        return delegate.getConfigByName(name)
    }

    override fun insert(config: GlobalConfigBean) {
        delegate.insert(config)
    }

    override fun getAll(): List<LayerBean> {
        return delegate.getAll()
    }

    override fun getLayersByType(type: Int): List<LayerBean> {
        return delegate.getLayersByType(type)
    }
}
