package com.ss.android.uilib.tablayout.widget

import java.util.concurrent.atomic.AtomicInteger

/**
 * Entry point of the view pre-creation: views built ahead of use go into cache; counter records
 * how many builds were tried and how many failed.
 */
object ViewPrecreator {
    @JvmField
    val cache = ViewCache

    @JvmField
    val counter = Counter()

    class Counter {
        @JvmField val created = AtomicInteger(0)
        @JvmField val failed = AtomicInteger(0)
    }
}
