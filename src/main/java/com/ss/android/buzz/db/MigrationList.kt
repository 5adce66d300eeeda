/*
 * Room migrations that step the schema from version 1 to version 8, one version at a time. BuzzDb
 * passes the whole array to its builder, so an older file is upgraded through each step in turn.
 * Along the way they create feedcategory and cell_table with its indexes, add cricket_match and
 * then swap it for buzz_match with JSON text, add rich_contents to notification, create
 * buzz_profile_entrance, and add pb_item and content_type to cell_table.
 */
package com.ss.android.buzz.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MigrationList(name:String) {
    val databaseName = name
    /**
     * Room chains these steps by their start and end versions. For example, a version 4 file runs
     * the 4→5, 5→6, 6→7 and 7→8 steps in that order.
     */
    val MIGRATIONS: Array<Migration> = arrayOf(
        object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `feedcategory` (`categoryId` TEXT NOT NULL, `name` TEXT NOT NULL, `englishName` TEXT, `parentCategoryId` TEXT NOT NULL, `locale` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `parentCategoryId`, `locale`))")
            }
        },
        object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `cell_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_type` INTEGER, `category` TEXT, `language` TEXT, `behot_time` REAL, `json_object` TEXT NOT NULL, `cell_id` INTEGER NOT NULL, `cell_type` INTEGER NOT NULL)")
                // The unique index rejects a second row with the same cell_id; the category and
                // language indexes are not unique.
                database.execSQL("CREATE UNIQUE INDEX `index_cell_table_cell_id` ON `cell_table` (`cell_id`)")
                database.execSQL("CREATE  INDEX `index_cell_table_category` ON `cell_table` (`category`)")
                database.execSQL("CREATE  INDEX `index_cell_table_language` ON `cell_table` (`language`)")
            }
        },
        object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `cricket_match` (`id` TEXT NOT NULL, `matchId` TEXT NOT NULL, `liveId` TEXT NOT NULL, `name` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `type` TEXT, `status` INTEGER NOT NULL, `statusText` TEXT, `teams` TEXT, `currentScore` TEXT, `liveScoreCard` TEXT, PRIMARY KEY(`id`))")
            }
        },
        object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Dropping cricket_match discards its rows. Matches are then stored as one JSON
                // text per id in buzz_match, the table CricketMatchDaoImpl uses.
                database.execSQL("DROP TABLE IF EXISTS `cricket_match`")
                database.execSQL("CREATE TABLE IF NOT EXISTS `buzz_match` (`id` TEXT NOT NULL, `match` TEXT, PRIMARY KEY(`id`))")
            }
        },
        object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing notification rows get NULL in the new column.
                database.execSQL("ALTER TABLE `notification` ADD COLUMN `rich_contents` TEXT")
            }
        },
        object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `buzz_profile_entrance` (`id` TEXT NOT NULL, `lastShowTime` INTEGER NOT NULL, `showTimes` INTEGER NOT NULL, `isConsumed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        },
        object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `cell_table` ADD COLUMN `pb_item` BLOB")
                // Existing cell rows get NULL pb_item and content_type 'json'. Later inserts that
                // leave content_type out also get 'json'.
                database.execSQL("ALTER TABLE `cell_table` ADD COLUMN `content_type` TEXT DEFAULT 'json'")
            }
        }
    )
}
