/*
 * Passes every LayerDao call unchanged to a delegate, which by default is the DAO of the shared
 * LayerConfigDb database. Callers depend on this wrapper, while the actual storage is whatever
 * delegate is given at construction.
 */
package com.ss.android.helolayer.config

import com.ss.android.helolayer.config.dao.LayerDao
import com.ss.android.helolayer.config.model.HeloLayerGlobalConfigBean
import com.ss.android.helolayer.config.model.HeloLayerBean

/**
 * Giving another LayerDao here sends all six calls to it instead of the database.
 */
class LayerConfigDaoWrapper(
    private val delegate: LayerDao = LayerConfigDb.database.layerConfigDao()
) : LayerDao {

    override fun insertAll(keyword: List<HeloLayerBean>) {
        delegate.insertAll(keyword)
    }

    override fun clearAll() {
        delegate.clearAll()
    }

    override fun getConfigByName(name: String): HeloLayerGlobalConfigBean? {
        return delegate.getConfigByName(name)
    }

    override fun insert(config: HeloLayerGlobalConfigBean) {
        delegate.insert(config)
    }

    override fun getAll(): List<HeloLayerBean> {
        return delegate.getAll()
    }

    override fun getLayersByType(type: Int): List<HeloLayerBean> {
        return delegate.getLayersByType(type)
    }
}
