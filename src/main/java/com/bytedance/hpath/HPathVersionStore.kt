/*
 * Stores a single integer version in private SharedPreferences. Building an instance reads
 * AppContextHolder.context, so the application context must already be set.
 */
package com.bytedance.hpath

import android.content.Context
import android.content.SharedPreferences

internal class HPathVersionStore : VersionStore {

    private val prefs: SharedPreferences =
            AppContextHolder.context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE)

    override fun getVersion(): Int {
        // Returns 0 when no version has been stored yet.
        return prefs.getInt(KEY_VERSION, 0)
    }

    override fun setVersion(version: Int) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getVersion already sees the new value.
        prefs.edit().putInt(KEY_VERSION, version).apply()
    }

    companion object VersionStoreCompanion {
        private const val PACKAGE_NAME = "com.bytedance.hpath"
        private const val KEY_VERSION = "hpath.version"
    }
}
