/*
 * Property delegate that holds a nullable Job, starting at null; assigning a different value
 * cancels the previous non-null job.
 */
package com.ss.android.buzz.search

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Job

internal class CoroutineJobObservable : ObservableProperty<Job?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Job?, newValue: Job?) {
        if (oldValue != newValue) {
            // Cancel previous job
            if (oldValue != null)
                oldValue.cancel()
        }
    }
}
