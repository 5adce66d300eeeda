/*
 * Flattens a list of payloads into a set with duplicates removed, spreading only top-level
 * collections.
 */
package com.ss.android.utils

// Iterable that yields the wrapped item exactly once.
private class SingleItemIterable(private val item: Any) : Iterable<Any> {
    override fun iterator(): Iterator<Any> {
        return object : Iterator<Any> {
            var count = 0

            /**
             * Returns true only on the first call. This relies on the caller calling hasNext once
             * before each next, as flatMap does.
             */
            override fun hasNext(): Boolean {
                return count++ == 0
            }

            override fun next(): Any {
                return item
            }
        }
    }
}

/**
 * For example, [1, [2, 3], 3] becomes {1, 2, 3}. Collections nested deeper are kept as single
 * elements.
 */
fun List<Any>.flatAndToSetPayload(): Set<Any> {
    return this
        .flatMap { if (it is Collection<*>) {
            it
        } else {
            SingleItemIterable(it)
        } as Iterable<Any>
        }.toSet()

}
