/*
 * Adapts a Kotlin lambda to PreferenceStore.BulkAction, handing each BulkEdit straight to it.
 */
package com.ss.android.buzz

import com.ss.android.framework.migration.PreferenceStore

class BulkValuesRunner(private val block: (PreferenceStore.BulkEdit) -> Unit) : PreferenceStore.BulkAction {
  override fun run(bulkValues: PreferenceStore.BulkEdit) {
    block(bulkValues)
  }
}
