/*
 * Opens one process-wide Room database file on first use, holds the CrashRecord table at schema
 * version 3, and provides its DAO. When an older file is opened, the registered migrations run. If
 * no migration path exists, Room drops and recreates the tables, and the stored records are lost.
 */
package com.ss.android.application.startprotector.record

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ss.android.application.app.core.BaseApplication

@Database(entities = [CrashRecord::class], version = 3)
abstract class CrashRecordDatabase : RoomDatabase() {
    abstract fun crashRecordDao(): CrashRecordDao

    companion object {
        /**
         * SYNCHRONIZED lazy means that concurrent first accesses build the database only once, and
         * later reads return that same object.
         */
        val instance: CrashRecordDatabase by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(BaseApplication.getInstance(), CrashRecordDatabase::class.java, "crash_event_record.db")
                .fallbackToDestructiveMigration()
                .addMigrations(object : Migration(1,2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE CrashRecord ADD COLUMN 'continueCount' INTEGER")
                        database.execSQL("ALTER TABLE CrashRecord ADD COLUMN 'pageShown' INTEGER")
                    }
                }, object : Migration(1, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE CrashRecord ADD COLUMN 'continueCount' INTEGER NOT NULL default '0'")
                        database.execSQL("ALTER TABLE CrashRecord ADD COLUMN 'pageShown' INTEGER NOT NULL default '0'")
                    }
                }, object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                    }
                })
                .build()
        }
    }
}
