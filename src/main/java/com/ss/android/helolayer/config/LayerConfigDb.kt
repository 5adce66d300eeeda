/*
 * Declares the Room database that holds layer configs, global configs and per-layer show counts,
 * and builds one shared instance named "layer_config_db". Older files are upgraded step by step by
 * chained migrations 1→2, 2→3 and 3→4. Both DAO wrappers take their default delegate from this
 * instance.
 */
package com.ss.android.helolayer.config

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.helolayer.config.dao.LayerDao
import com.ss.android.helolayer.config.dao.ShowCountDao
import com.ss.android.helolayer.config.model.HeloLayerGlobalConfigBean
import com.ss.android.helolayer.config.model.HeloLayerBean
import com.ss.android.helolayer.config.model.ViewShowCountBean

/**
 * Raising this version needs a matching Migration added below, or Room cannot open an existing
 * older file.
 */
@Database(entities = arrayOf(HeloLayerBean::class, HeloLayerGlobalConfigBean::class, ViewShowCountBean::class), version = 4)
abstract class LayerConfigDb : RoomDatabase() {
    abstract fun layerConfigDao(): LayerDao

    abstract fun showCountDao():ShowCountDao

    companion object {
        /**
         * Built from FrameworkGlobals.application when the companion is first used, so that
         * application must already be set.
         */
        val database = Room.databaseBuilder(
            FrameworkGlobals.application,
            LayerConfigDb::class.java, "layer_config_db"
        ).addMigrations(object :Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `show_count` (`layerType` INTEGER, `showCount` INTEGER NOT NULL, PRIMARY KEY(`layerType`))")
            }
        })
            .addMigrations(object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE `layer_config` ADD COLUMN `showVersion` INTEGER")
                    // NOT NULL DEFAULT 0 fills existing show_count rows with 0, while the
                    // layer_config column above has no default, so its old rows hold null.
                    database.execSQL("ALTER TABLE `show_count` ADD COLUMN `showVersion` INTEGER NOT NULL DEFAULT 0")
                }
            })
            .addMigrations(object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE `show_count` ADD COLUMN `lastShowTime` INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE `show_count` ADD COLUMN `lastShowLaunchTime` INTEGER NOT NULL DEFAULT 0")
                }
            }).build()
    }
}
