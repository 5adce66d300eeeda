/*
 * Forwards both ShowCountDao calls to a delegate, which by default is the show-count DAO of the
 * shared LayerConfigDb database.
 */
package com.ss.android.helolayer.config

import com.ss.android.helolayer.config.dao.ShowCountDao
import com.ss.android.helolayer.config.model.ViewShowCountBean

class ShowCountDaoWrapper(
    private val delegate: ShowCountDao = LayerConfigDb.database.showCountDao()
) : ShowCountDao {

    override fun getAllShowCounts(): List<ViewShowCountBean> {
        return delegate.getAllShowCounts()
    }

    override fun insert(config: ViewShowCountBean) {
        delegate.insert(config)
    }
}
