/*
 * Declares the Room database with the single crop-info table; the companion opens it once, on
 * first use of instance, with the context from the service registry.
 */
package com.ss.android.framework.imageloader.base.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.context.ContextProvider

@Database(entities = [AiCropInfo::class], version = 1, exportSchema = false)
abstract class AiCropInfoDB : RoomDatabase() {
    companion object {
        val instance by lazy {
            Room.databaseBuilder(
                ServiceRegistry.getFirst(ContextProvider::class.java).getContext(),
                AiCropInfoDB::class.java, "ai_crop_info"
            ).build()
        }
    }

    abstract fun aiCropInfoDao(): AiCropInfoDao
}
