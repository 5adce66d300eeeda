package com.ss.android.utils

/** The element at index, or null when the index is out of the list. */
fun <T> List<T>.safeGet(index: Int): T? = getOrNull(index)
