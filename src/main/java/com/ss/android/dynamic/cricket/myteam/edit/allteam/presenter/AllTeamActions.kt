/*
 * Actions that list rows can trigger back on the presenter.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter

import androidx.recyclerview.widget.RecyclerView

interface AllTeamActions {
    fun openTeamSelector()
    fun startDrag(holder: RecyclerView.ViewHolder)
    fun showEditPage()
}
