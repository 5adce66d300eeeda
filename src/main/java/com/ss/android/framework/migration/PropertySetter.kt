package com.ss.android.framework.migration

/**
 * Lets [block] modify the current value and stores it again; does nothing when there is no value.
 */
fun <T> PreferenceStore.Property2<T>.setProperty(block: (T) -> Unit) {
    val value = this.value ?: return
    block(value)
    this.value = value
}
