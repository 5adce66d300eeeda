/*
 * Lazily builds one shared Room database named share_contact.db and exposes its ContactDao through
 * contactDao().
 */
package com.ss.android.buzz.share.contact.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.config.AppEnvironment
import kotlin.LazyThreadSafetyMode

abstract class BuzzContactDb : RoomDatabase() {
    abstract fun contactDao(): ContactDao

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Without a matching migration, a schema version change wipes and recreates the
            // tables, losing stored contacts.
            Room.databaseBuilder(ServiceRegistry.getFirst(AppEnvironment::class.java).getContext(), BuzzContactDb::class.java, "share_contact.db").fallbackToDestructiveMigration().build()
        }
    }
}
