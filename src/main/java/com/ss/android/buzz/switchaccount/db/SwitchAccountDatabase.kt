/*
 * Room database holding the account DAO, built from the application context into
 * buzz_switch_account.db on the first access of instance; the SYNCHRONIZED lazy init keeps
 * concurrent first callers from building two copies.
 */
package com.ss.android.buzz.switchaccount.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.ss.android.application.app.core.BaseApplication

abstract class SwitchAccountDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao

    companion object {
        val instance: SwitchAccountDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                BaseApplication.getInstance(),
                SwitchAccountDatabase::class.java, "buzz_switch_account.db"
            ).build()
        }
    }
}
