/*
 * Carries a requested checked state for one StatusEditItem to LiveData observers.
 */
package com.ss.android.buzz.ug.status.view.editmodel

class StatusEditChange(
        var checked: Boolean,
        val data: StatusEditItem
)
