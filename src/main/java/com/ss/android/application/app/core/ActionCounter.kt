package com.ss.android.application.app.core

/**
 * Counts the user's actions by type and name for the life of the process (the card action bar
 * records each save of a favourite as type 1, "download").
 */
object ActionCounter {
    private val counts = HashMap<String, Int>()

    @Synchronized
    fun record(type: Int, name: String) {
        val key = "$type:$name"
        counts[key] = (counts[key] ?: 0) + 1
    }
}
