/*
 * Room database for notifications, search history, stream cells, match cards and profile entrance
 * data, with one file per signed-in user. getInstance keeps a single shared instance. When the
 * account's user id changes, it closes the old database and builds a new one under a different
 * file name, with every migration in MigrationList. dbReady is a LiveData flag that turns true
 * either on first creation of the file or right away if the file already exists.
 */
package com.ss.android.buzz.db

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.feed.streamprovider.cell.BaseStreamProvider
import com.ss.android.config.AppEnvironment

abstract class BuzzDb : RoomDatabase() {
    abstract fun getNotificationDao(): NotificationDao

    abstract fun searchHistoryDao(): SearchHistoryDao

    abstract fun getStreamCellDao(): BaseStreamProvider

    abstract fun getMatchCardDao(): CricketMatchDao

    abstract fun getBuzzProfileEntranceDao(): BuzzProfileEntranceDao

    //用来标记数据库已就绪
    val dbReady = MutableLiveData<Boolean>()

    /**
     * postValue lets this run from any thread, such as Room's onCreate callback; observers get the
     * value later on the main thread.
     */
    fun markReady() {
        dbReady.postValue(true)
    }

    companion object {
        private const val DATABASE_NAME = "buzz.db"

        /**
         * Read and written only inside the class lock in getInstance.
         */
        private var instance: BuzzDb? = null
        /**
         * User id that instance was opened for; starts at 0 before the first call.
         */
        private var lastUserId: Long = 0

        /**
         * Runs entirely under the class lock, so concurrent callers share one instance. It returns
         * the cached database while the account user id is unchanged. Otherwise it closes the old
         * database, builds a new one for the new id, and marks it ready at once if its file is
         * already on disk.
         */
        fun getInstance(
            context: Context = ServiceRegistry.getFirst(AppEnvironment::class.java)
                .context
        ): BuzzDb {
            synchronized(BuzzDb::class.java) {
                val curApiService = ServiceRegistry.getFirst(AccountService::class.java)
                val newUserId = curApiService.userId
                if (instance != null && lastUserId == newUserId) {
                    return instance!!
                } else {
                    if (instance != null) {
                        // The old database is closed before it is replaced, so DAOs taken from it
                        // earlier no longer work.
                        instance!!.close()
                    }
                    lastUserId = newUserId
                }
                var applicationContext = context.applicationContext
                // The user id is prefixed to the name; for example, user 42 gives 42buzz.db, and
                // user 0 gives 0buzz.db.
                val newDbName = newUserId.toString() + DATABASE_NAME
                instance = Room.databaseBuilder(applicationContext, BuzzDb::class.java, newDbName)
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                        }

                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            // Goes through getInstance, which re-enters the class lock and returns
                            // the current instance while the user id is unchanged.
                            getInstance(applicationContext).markReady()
                        }
                    }).addMigrations(* MigrationList(newDbName).MIGRATIONS)
                    .build()

                //防止查询数据库表不存在导致crash
                if (applicationContext.getDatabasePath(newDbName).exists()) {
                    // The existence check uses the per-user newDbName path.
                    instance?.markReady()
                }

                return instance!!
            }
        }
    }
}
