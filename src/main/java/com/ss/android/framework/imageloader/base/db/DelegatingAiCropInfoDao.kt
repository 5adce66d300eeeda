/*
 * Implements the crop-info DAO by forwarding every call unchanged to another DAO.
 */
package com.ss.android.framework.imageloader.base.db

/**
 * Omitting the argument reads AiCropInfoDB.instance, which builds the database the first time that
 * happens.
 */
class DelegatingAiCropInfoDao(
    private val delegate: AiCropInfoDao = AiCropInfoDB.instance.aiCropInfoDao()
) : AiCropInfoDao {

    override fun findByKey(key: String): AiCropInfo? {
        return delegate.findByKey(key)
    }

    override fun getAll(): List<AiCropInfo> {
        return delegate.getAll()
    }

    override fun insert(aiCropInfo: AiCropInfo) {
        delegate.insert(aiCropInfo)
    }

    override fun delete(aiCropInfo: List<AiCropInfo>) {
        delegate.delete(aiCropInfo)
    }

    override fun count(): Int {
        return delegate.count()
    }

}
