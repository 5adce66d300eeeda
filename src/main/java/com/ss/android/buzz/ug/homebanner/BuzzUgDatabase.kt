/*
 * A Room database file named home_banner_guide.db, built once on first use and shared through the
 * companion instance. It hands out the banner DAO and the short-URL record store.
 */
package com.ss.android.buzz.ug.homebanner

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore
import kotlin.LazyThreadSafetyMode

abstract class BuzzUgDatabase : RoomDatabase() {
    companion object {
        /**
         * Synchronized lazy init ensures that concurrent first callers get one database instance.
         */
        val instance: BuzzUgDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                BaseApplication.getInstance(),
                BuzzUgDatabase::class.java,
                "home_banner_guide.db")
                .fallbackToDestructiveMigration()
                .addMigrations(object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Version 1 to 2 adds share_url_info, keyed by short_url, for the URL
                        // record store. Version gaps with no migration fall back to recreating the
                        // database, which loses its data.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `share_url_info` (`short_url` TEXT NOT NULL, `long_url` TEXT NOT NULL, PRIMARY KEY(`short_url`))")
                    }
                })
                .build()
        }
    }

    abstract fun homeBannerDao(): HomeBannerGuideDao
    abstract fun urlInfoDao(): AckRecordStore
}
