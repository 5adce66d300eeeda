/*
 * Carries a requested selection for one date row to LiveData observers.
 */
package com.ss.android.buzz.ug.status.view.editmodel

class StatusItemSelection(
        var data: DateStatusEditItem,
        var selected: Boolean
)
