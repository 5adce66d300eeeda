package com.ss.android.framework.migration

/**
 * Lets [block] modify the current value and stores it again; does nothing when there is no value.
 */
fun <T> modifyProperty(property: PreferenceStore.Property2<T>, block: T.() -> Unit) {
    val value = property.value ?: return
    block(value)
    property.value = value
}
